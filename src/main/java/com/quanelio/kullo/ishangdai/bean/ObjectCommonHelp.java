/*
 * Holds one static check that compares values by their toString text.
 */
package com.quanelio.kullo.ishangdai.bean;

public class ObjectCommonHelp{

    /**
     * True for a null array or fewer than two arguments. Otherwise only the first two are
     * compared, so (1, "1") gives true.
     */
    public static boolean objectsCommon(Object... objects) {
        return objects == null || objects.length < 2 || (objects[0].toString().equals(objects[1].toString()));
    }

}
