/*
 * Holds one permission name as a string constant in the nested class permission.
 */
package com.mimevio.dese;

public final class Manifest {
  public static final class permission {
    public static final String GetuiService="getui.permission.GetuiService";
  }
}
