package com.evnolin.widpic.util;

import android.view.View;

import com.b.a.d;
import com.b.a.q;

public class AnimationPresets {
    /**
     * The view starts turned -90 degrees on the X axis, 180 pixels lower and at 0.7 alpha, and
     * ends at its resting position.
     */
    public static d flipInFromBottom(View view) {
        final d result = new d();
        result.a(
                q.a(view, "translationY", 180f, 0f),
                q.a(view, "rotationX", -90f, 0f),
                q.a(view, "alpha", 0.7f, 1f));
        result.b(250L);
        return result;
    }

    /**
     * The start offset is the view's current width, so a view not yet laid out reports 0 and does
     * not slide.
     */
    public static d slideInRight(View view) {
        final d result = new d();
        result.a(
                q.a(view, "translationX", view.getWidth(), 0f),
                q.a(view, "rotationX", -45f, 0f),
                q.a(view, "alpha", 0.7f, 1f));
        result.b(250L);
        return result;
    }

    public static d zoomIn(View view) {
        final d result = new d();
        result.a(
                q.a(view, "scaleX", 0f, 1f),
                q.a(view, "scaleY", 0f, 1f),
                q.a(view, "alpha", 0f, 1f)
        );
        result.b(250L);
        return result;
    }

    public static d fadeIn(View view) {
        final d result = new d();
        result.a(q.a(view, "alpha", 0.5f, 1f));
        result.b(350L);
        return result;
    }

    /**
     * Only scaleY changes, so the view collapses vertically while fading out.
     */
    public static d shrinkOut(View view) {
        final d result = new d();
        result.a(
                q.a(view, "scaleY", 1f, 0f),
                q.a(view, "alpha", 1f, 0f)
        );
        result.b(350L);
        return result;
    }

    public static d growIn(View view) {
        final d result = new d();
        result.a(
                q.a(view, "scaleY", 0f, 1f),
                q.a(view, "alpha", 0f, 1f)
        );
        result.b(350L);
        return result;
    }
}
