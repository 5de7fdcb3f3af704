/*
 * Stand-in for HoloEverywhere's LayoutInflater: a framework LayoutInflater that looks unqualified
 * layout tags up in the registered packages before the framework's widget package.
 */
package org.holoeverywhere;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class LayoutInflater extends android.view.LayoutInflater {
    private static final List<String> PACKAGES = new ArrayList<String>();

    public LayoutInflater(android.view.LayoutInflater original, Context context) {
        super(original, context);
    }

    public static void registerPackage(String packageName) {
        PACKAGES.add(packageName);
    }

    public static View inflate(Context context, int layout) {
        return new LayoutInflater(android.view.LayoutInflater.from(context), context).inflate(layout, null);
    }

    @Override
    public android.view.LayoutInflater cloneInContext(Context newContext) {
        return new LayoutInflater(this, newContext);
    }

    @Override
    protected View onCreateView(String name, AttributeSet attrs) throws ClassNotFoundException {
        List<String> packages = new ArrayList<String>(PACKAGES);
        packages.add("android.widget");
        for (String packageName : packages) {
            try {
                return createView(name, packageName + ".", attrs);
            } catch (ClassNotFoundException e) {
                // not in this package: try the next one
            }
        }
        return super.onCreateView(name, attrs);
    }
}
