/*
 * Filters the friends list for the search box. performFiltering, which Android's Filter runs off
 * the UI thread, matches the typed text case-insensitively as a literal substring of each friend's
 * description, or keeps everyone when the text is empty. publishResults then copies the matches
 * into the fragment's filteredFriends, which the adapter draws, and redraws the list.
 */
package com.evnolin.widpic.activities.fragments;

import android.widget.Filter;

import com.evnolin.widpic.dataproviders.ContentCreator;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class CreatorFilter extends Filter
{
	final FriendsListAdapter adapter;
	
	
	CreatorFilter(FriendsListAdapter a)
	{
		adapter = a;
	}

	
	@Override
	protected void publishResults(CharSequence constraint, android.widget.Filter.FilterResults results)
	{
		ContentCreator[] filtered = (ContentCreator[])results.values;
		adapter.fragment.filteredFriends.clear();
		for (ContentCreator cr : filtered)
		{
			adapter.fragment.filteredFriends.add(cr);
			// The hash is boxed so that remove(Object) runs instead of remove(int index); dropping
			// the id makes the adapter slide the row in again when it is next drawn.
			adapter.selectedIds.remove(Long.valueOf(cr.getId().hashCode()));  //remove this id from others sessions
		}
		
		adapter.fragment.adapter.notifyDataSetChanged();
	}

	
	@Override
	protected FilterResults performFiltering(CharSequence constraint)
	{
		FilterResults results = new FilterResults();
		
		// Amounts to a non-null, non-empty constraint, so null or empty text falls to the branch
		// that shows all friends.
		if (constraint != null && (constraint == null || constraint.length() != 0))
		{
			List<ContentCreator> filteredFriends = new ArrayList<ContentCreator>();
			String filterPatternString = String.valueOf(constraint);
		   	// Quoting makes characters such as . or * match literally, and with a case-insensitive
		   	// find, typing ann matches Joanne.
		   	Pattern filterPattern = Pattern.compile(Pattern.quote(filterPatternString)+"+?", Pattern.CASE_INSENSITIVE);
			
			for (ContentCreator creator : adapter.fragment.friends)
			{
                Matcher matcher = filterPattern.matcher(creator.getDescription());
                if (matcher.find())
                	filteredFriends.add(creator);
			}
			
			results.count = filteredFriends.size();
			results.values = filteredFriends.toArray(new ContentCreator[filteredFriends.size()]);
		}
		else
		{
			results.count = adapter.fragment.friends.size();
			results.values = adapter.fragment.friends.toArray(new ContentCreator[adapter.fragment.friends.size()]);
		}
		 
		return results;
	}
}
