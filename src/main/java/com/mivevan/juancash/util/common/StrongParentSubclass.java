/*
 * Copies field values by name from one object into the fields declared by the target's direct
 * superclass, using reflection, and returns the same target.
 */
package com.mivevan.juancash.util.common;

import java.lang.reflect.Field;

public class StrongParentSubclass {

    public static  <T> T  parentSubclass(Object sp , T target) {

        Field [] spFields  = sp.getClass().getDeclaredFields();
        // Only the direct superclass's own declared fields are matched. Fields of the target's
        // class or of higher ancestors are never written.
        Field [] ssFields = target.getClass().getSuperclass().getDeclaredFields();

        try {
            for (Field spField : spFields) {

                spField.setAccessible(true);
                String spName = spField.getName();
                Object spValue = spField.get(sp);

                for (Field ssField : ssFields) {

                    ssField.setAccessible(true);

                    String ssName = ssField.getName();
                    Object ssObj = ssField.get(target);

                    // Only names are compared. A type mismatch makes set throw an unchecked
                    // IllegalArgumentException, which this catch does not handle.
                    if (ssName.equals(spName)) {
                        ssField.set(target,spValue);
                    }

                }

            }
        } catch (IllegalAccessException e) {
            // Copying stops at the first access failure, and the target is returned with only the
            // fields set so far.
            e.printStackTrace();
        }

        return target;
    }




}
