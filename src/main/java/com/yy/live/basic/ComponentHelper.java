/*
 * findSupplement takes a component name and a module name and returns null for every input, so any
 * caller must handle a null SupplementChange.
 */
package com.yy.live.basic;

import com.yy.live.basic.module.management.differentsupplement.SupplementChange;

import java.util.LinkedList;
import java.util.List;

public final class ComponentHelper {

    public static SupplementChange findSupplement(
            String componentName,
            String moduleName
    ) {
        List<String> differentComponent = new LinkedList<>();
        List<String> sameComponent = new LinkedList<>();

        return null;
    }


}
