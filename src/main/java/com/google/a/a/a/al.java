package com.google.a.a.a;

class al implements an {
  final ak a;
  
  al(ak settings) {
    this.a = settings;
  }

  /**
   * Writes the value straight onto the held settings object's g field.
   */
  @Override
  public void a(boolean value) {
    a.g = value;
  }
}
