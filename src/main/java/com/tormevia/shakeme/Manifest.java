/*
 * Holds a single string constant naming a package-scoped permission, nested in permission.
 */
package com.tormevia.shakeme;

public final class Manifest {
    public  static final class permission {
        public static final String C2D_MESSAGE ="com.tormevia.shakeme.permission.C2D_MESSAGE";
    }
}
