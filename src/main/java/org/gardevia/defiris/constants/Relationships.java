/*
 * Gives each relationship kind an int id, a string identifier, an ordered flag and the id of its
 * inverse kind. Callers can resolve a kind from either key through two static maps, which are
 * filled once when the class loads. The two static helpers choose between the plain variant and
 * the list variant by an ordered flag.
 */
package org.gardevia.defiris.constants;

import java.util.HashMap;
import java.util.Map;

public abstract class Relationships {
    public enum Type {
        CHILDREN("children", 0, false, 1, false),
        PARENTS("parents", 1, false, 0, false),
        LIST_ELEMENTS("list_elements", 2, true, 3, false),
        LIST_PARENTS("list_parents", 3, false, 2, false);

        private String identifier;
        private int id;
        private boolean ordered;
        private Integer inverseId;
        private boolean cached;

        /**
         * The maps are filled in the static blocks below rather than in the constructor, because
         * an enum constructor may not read non-constant static fields. These initialisers run
         * before those blocks because they come first in the source. A duplicate id or identifier
         * would replace the earlier entry without any error.
         */
        private static Map<Integer, Type> byId = new java.util.HashMap<Integer, Type>();

        private static Map<String, Type> byIdentifier = new java.util.HashMap<String, Type>();

        static {
            for (Type t : Type.values()) {
                byId.put(t.getId(), t);
            }
        }

        static {
            for (Type t : Type.values()) {
                byIdentifier.put(t.getIdentifier(), t);
            }
        }

        Type(String identifier, int id, boolean ordered, Integer inverseId, boolean cached) {
            this.identifier = identifier;
            this.id = id;
            this.ordered = ordered;
            this.inverseId = inverseId;
            this.cached = cached;
        }

        public String getIdentifier() {
            return identifier;
        }

        public int getId() {
            return id;
        }

        public boolean isOrdered() {
            return ordered;
        }

        public boolean isCached() {
            return cached;
        }

        public Integer getInverseId() {
            return inverseId;
        }

        /**
         * Inverses pair up both ways: CHILDREN and PARENTS point at each other, and so do
         * LIST_ELEMENTS (id 2) and LIST_PARENTS (id 3).
         */
        public Type getInverse() {
            return inverseId == null ? null : getById(inverseId);
        }

        /**
         * Returns null for an id that no constant declares, such as 4.
         */
        public static Type getById(Integer id) {
            return byId.get(id);
        }

        public static Type getByIdentifier(String identifier) {
            return byIdentifier.get(identifier);
        }

        /**
         * name() still gives LIST_ELEMENTS while this method gives "list_elements", and only the
         * latter is accepted by getByIdentifier.
         */
        public String toString() {
            return identifier;
        }
    }

    /**
     * getParentsRelationship(true) gives LIST_PARENTS, whose inverse is the LIST_ELEMENTS that
     * getChildrenRelationship(true) returns.
     */
    public static Type getParentsRelationship(boolean ordered) {
        return ordered ? Type.LIST_PARENTS : Type.PARENTS;
    }

    public static Type getChildrenRelationship(boolean ordered) {
        return ordered ? Type.LIST_ELEMENTS : Type.CHILDREN;
    }

}
