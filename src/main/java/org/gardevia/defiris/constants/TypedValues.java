/*
 * Maps Java value classes to a closed set of value kinds, looked up by class name, by ordinal or
 * from a sample object. Anything outside the known classes counts as COMPLEX.
 */
package org.gardevia.defiris.constants;

import com.google.common.collect.ImmutableSet;

import java.time.Instant;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public interface TypedValues {
	enum Type {
		//Java primitive types + string + complex + date
		BOOLEAN(Boolean.class.getName()),
		INTEGER(Integer.class.getName()),
		DOUBLE(Double.class.getName()),
		STRING(String.class.getName()),
		DATE(Instant.class.getName()),
		CLOB(String.class.getName()), JSON(String.class.getName()),
		COMPLEX(null); //For somehting not a primitive or a string (not yet determined at time of typed value creation)

		static final Set<String> NON_COMPLEX_CLASSES;
		static final Map<String,Type> byClassName=new HashMap<>();
		static {
			// Only five kinds go into the lookup map. CLOB and JSON share String's class name, so
			// looking up java.lang.String yields STRING, never CLOB or JSON.
			byClassName.put(BOOLEAN.getClassName(),BOOLEAN);
			byClassName.put(INTEGER.getClassName(),INTEGER);
			byClassName.put(DOUBLE.getClassName(),DOUBLE);
			byClassName.put(STRING.getClassName(),STRING);
			byClassName.put(DATE.getClassName(),DATE);
			ImmutableSet.Builder<String> setBuilder=ImmutableSet.builder();
			// Skips COMPLEX. The String name that STRING, CLOB and JSON share ends up as a single
			// set member.
			for(Type t:Type.class.getEnumConstants()) {
				if(t.className!=null) {
					setBuilder.add(t.className);
				}
			}
			NON_COMPLEX_CLASSES=setBuilder.build();
		}

		public static Type fromClassName(String className) {
			Type type=byClassName.get(className);
			if(type!=null) {
				return type;
			} else {
				return COMPLEX;
			}
		}

		public static Type fromInt(int value) {
			// Decodes by ordinal, so 0 gives BOOLEAN and 7 gives COMPLEX. A value outside 0..7
			// throws ArrayIndexOutOfBoundsException, and reordering the constants changes what
			// each number decodes to.
			return Type.class.getEnumConstants()[value];
		}

		public static boolean isComplex(Object o) {
			// Null is never complex. Otherwise the exact runtime class name is checked, so a Long
			// or a java.util.Date counts as complex.
			return o != null && !NON_COMPLEX_CLASSES.contains(o.getClass().getName());
		}

		private String className;
		Type(String className) {
			this.className=className;
		}
		public String getClassName() {
			return className;
		}
	}
}
