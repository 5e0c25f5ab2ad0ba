/*
 * Builds a map of TypeProperty objects for a class. Each non-static field in the class and its
 * superclasses is paired with a public setter and getter found by name: set<Name>, then get<Name>
 * or else is<Name>, with the first letter capitalized. The result is keyed by each property's
 * mapped name. Each property is passed to afterPropertyCreated, an empty hook that subclasses may
 * override. TypeProperty requires both accessors, so any field without a matching setter or getter
 * makes the whole call fail.
 */
package de.lanritro.x4.server.shared.reflection;

import com.google.common.collect.Lists;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

public class TypeStructureRepository {

	/**
	 * Uses the runtime class, so a subclass instance yields that subclass's properties.
	 */
	public Map<String, TypeProperty> getTypePropertiesOf(Object instance) {
		return getTypePropertiesOf(instance.getClass());
	}

	public Map<String, TypeProperty> getTypePropertiesOf(Class<?> type) {
		
		final Map<String, Method> setter = getSetterOf(type);
		final Map<String, Method> getter = getGetterOf(type);
		final Map<String, Field> fields = getFieldsOf(type);
		
		final Map<String, TypeProperty> ret = new HashMap<>();
		
		// A field named orderDate looks up setOrderDate and getOrderDate, falling back to
		// isOrderDate. If two fields map to the same PropertyMapping name, one replaces the other
		// in the result.
		for (Map.Entry<String, Field> field : fields.entrySet()) {
			TypeProperty value = new TypeProperty(setter.get("set"+StringUtils.capitalize(field.getKey())),
					findGetter(getter, StringUtils.capitalize(field.getKey())),
					field.getValue());
			
			ret.put(value.getPropertyName(), value);
			// The hook runs after the property has been put into the result map.
			afterPropertyCreated(value);
		}
		return ret;
	}


	/**
	 * Called once per property; does nothing here.
	 */
	protected void afterPropertyCreated(TypeProperty value) {
	}


	private Map<String, Method> getSetterOf(Class<?> type) {
		return getMethodsByName(type, "set");
	}
	
	private Map<String, Method> getGetterOf(Class<?> type) {
		// Getters with the get and is prefixes are merged into one map. getClass, which every
		// class inherits from Object, is removed.
		Map<String, Method> methodsByName = getMethodsByName(type, "get");
		methodsByName.putAll(getMethodsByName(type, "is"));
		methodsByName.keySet().removeIf(k -> this.ignoredGetter(k));
		return methodsByName;
	}

	private Map<String, Field> getFieldsOf(Class<?> type) {
		// Only superclasses are walked, not interfaces. Fields whose names start with "$" are left
		// out.
		List<Class<?>> types = getTypeHierarchyOf(type);
		// A subclass field hides a superclass field of the same name; the type itself comes first,
		// so its field is kept.
		return types.stream().flatMap(c -> Arrays.stream(c.getDeclaredFields()))
					// skip static fields such as serialVersionUID
					.filter(e -> !Modifier.isStatic(e.getModifiers()))
					.filter(f -> !f.getName().startsWith("$"))
					.collect(Collectors.toMap(Field::getName, Function.identity(), (subclassField, hiddenField) -> subclassField));
	}

	private Method findGetter(Map<String, Method> getter, String capitalizedName) {
		// The get form wins over the is form. The is lookup is evaluated anyway but only used when
		// no get method exists, and the result is null when neither exists.
		return getter.getOrDefault("get"+capitalizedName, getter.get("is"+capitalizedName));
	}

	private Map<String, Method> getMethodsByName(Class<?> type, String prefix) {
		// Uses public methods only, including inherited ones. Of methods sharing a name, a bridge
		// method gives way to the method it bridges, and of overloads the first is kept.
		return Arrays.stream(type.getMethods()).filter(e -> e.getName().startsWith(prefix))
				.collect(Collectors.toMap(Method::getName, Function.identity(), (kept, other) -> kept.isBridge() ? other : kept));
	}

	private boolean ignoredGetter(String sourcePropertyGetterName) {
		// Matched by full method name, so only Object's getClass is dropped.
		return sourcePropertyGetterName.equals("getClass");
	}
	
	/**
	 * Returns the type followed by its superclasses, stopping before Object. For an interface or
	 * Object itself, the list holds only the given type.
	 */
	private List<Class<?>> getTypeHierarchyOf(Class<?> type) {
		List<Class<?>> types = Lists.newArrayList(type);
		Class<?> superType = type.getSuperclass();
		while (superType!=null && superType!=Object.class) {
			types.add(superType);
			superType = superType.getSuperclass();
		}
		return types;
	}
}
