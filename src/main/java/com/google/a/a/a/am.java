package com.google.a.a.a;

class am implements k {
  final ak a;
  
  am(ak settings) {
    this.a = settings;
  }

  /**
   * Writes the value straight onto the held settings object's f field.
   */
  @Override
  public void a(String value) {
    a.f = value;
  }
}
