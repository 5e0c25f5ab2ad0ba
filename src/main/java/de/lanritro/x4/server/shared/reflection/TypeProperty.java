/*
 * Describes one bean property for reflection: its setter, getter and backing field, the raw class
 * of the field's first type argument, its annotations and an external name. The name comes from a
 * PropertyMapping annotation when one is present, and otherwise from the field name. These values
 * are worked out once in the constructor. The OnlyModel, Translatable and proxy-handler checks
 * instead read the field each time they are called.
 */
package de.lanritro.x4.server.shared.reflection;

import com.google.common.base.Preconditions;
import com.google.common.collect.Sets;
import com.google.common.reflect.TypeToken;

import de.lanritro.x4.server.shared.webapp.OnlyModel;
import de.lanritro.x4.server.shared.webapp.Translatable;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.util.Optional;
import java.util.Set;

import javassist.util.proxy.MethodHandler;

public class TypeProperty {
	
	private final Method setter;
	private final Method getter;
	private final Field field;
	private final Set<Annotation> fieldAnnotations;
	private final Class<?> genericType;
	private final String propertyName;

	public TypeProperty(Method setter, Method getter, Field field) {
		// The message string is built before the check runs, so a null field raises
		// NullPointerException even when both accessors are present. A missing accessor fails with
		// IllegalArgumentException naming the field and its declaring class.
		Preconditions.checkArgument(setter!=null, "setter is mandatory for field "+field.getName()+" in type "+field.getDeclaringClass());
		Preconditions.checkArgument(getter!=null, "getter is mandatory for field "+field.getName()+" in type "+field.getDeclaringClass());
		
		// we need setter and getter methods
		this.setter = setter;
		this.getter = getter;
		
		this.field = field;
		
		// Only the first type argument is kept, as its raw class: String for List<String> or
		// Map<String,V>, List for List<List<String>>, the bound for a wildcard or a type variable.
		if (field.getGenericType() instanceof ParameterizedType) {
            // get first type argument
            ParameterizedType paramType = (ParameterizedType) field.getGenericType();
            genericType = TypeToken.of(paramType.getActualTypeArguments()[0]).getRawType();
        } else {
        	// Fields that are not parameterized, such as String or a raw List, get no generic
        	// type.
        	genericType = null;
        }
		
		
		// Collected into a HashSet, which getFieldAnnotations returns as is.
		fieldAnnotations = Sets.newHashSet(field.getAnnotations());
		if (field.getAnnotation(PropertyMapping.class) != null) {
			propertyName = field.getAnnotation(PropertyMapping.class).value();
		} else {
			propertyName = field.getName();
		}

	}
	
	public Method getSetter() {
		return setter;
	}
	
	public Method getGetter() {
		return getter;
	}
	
	public Field getField() {
		return field;
	}
	
	public Set<Annotation> getFieldAnnotations() {
		return fieldAnnotations;
	}
	
	/**
	 * Empty when the field's declared type is not parameterized.
	 */
	public Optional<Class<?>> getGenericType() {
		return Optional.ofNullable(genericType);
	}
	
	public String getPropertyName() {
		return propertyName;
	}
	
	/**
	 * Reads the annotation from the field on each call rather than from the stored annotation set.
	 */
	public boolean onlyModel() {
		return field.getAnnotation(OnlyModel.class)!=null;
	}
	
	/**
	 * indicates if this property of a class is going to be translated
	 */
	public boolean isTranslatable() {
		return field.getAnnotation(Translatable.class)!=null;
	}
	
	/**
	 * True when the field's declared type is javassist's MethodHandler or a subtype of it.
	 */
	public boolean isProxyHandler() {
		return MethodHandler.class.isAssignableFrom(field.getType());
	}

	@Override
	public String toString() {
		return "TypeProperty: field="+field.getName()+" type="+field.getDeclaringClass();
	}

}
