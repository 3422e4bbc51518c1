/*
 * Lists the value editors, each with a string identifier and the set of TypedValues types it can
 * edit. findByIdentifier maps an identifier back to its editor, and isSupported tells whether that
 * editor accepts a given type.
 */
package org.gardevia.defiris.constants;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public interface Editors {
    public enum Type {

        TEXTBOX("textbox", new TypedValues.Type[]{TypedValues.Type.STRING, TypedValues.Type.INTEGER, TypedValues.Type.DOUBLE, TypedValues.Type.DATE, TypedValues.Type.JSON}),
        DATEPICKER("datepicker", new TypedValues.Type[]{TypedValues.Type.DATE}),
        COLORPICKER("colorpicker", new TypedValues.Type[]{TypedValues.Type.STRING}),
        CHECKBOX("checkbox", new TypedValues.Type[]{TypedValues.Type.BOOLEAN}),
        SPINNERFIELD("spinnerfield", new TypedValues.Type[]{TypedValues.Type.INTEGER, TypedValues.Type.DOUBLE});

        private String identifier;
        private Set<TypedValues.Type> supportedTypes;

        Type(String identifier, final TypedValues.Type[] supportedTypes) {
            this.identifier = identifier;
            // Copied into a HashSet so isSupported is a set lookup; repeated types in the array
            // collapse to one.
            this.supportedTypes = new HashSet<>(Arrays.asList(supportedTypes));
        }

        public String getIdentifier() {
            return this.identifier;
        }

        public boolean isSupported(TypedValues.Type typedValuesType) {
            return this.supportedTypes.contains(typedValuesType);
        }

        /**
         * Linear scan with an exact, case-sensitive match; an unknown or null identifier returns
         * null, because equals(null) is false.
         */
        public static Type findByIdentifier(String identifier) {
            for (Type type : Type.values()) {
                if (type.getIdentifier().equals(identifier)) {
                    return type;
                }
            }
            return null;
        }
    }
}
