/*
 * Holds the package's C2D_MESSAGE permission name as a constant.
 */
package us.kr.stylishsprint2;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="us.kr.stylishsprint2.permission.C2D_MESSAGE";
    }
}
