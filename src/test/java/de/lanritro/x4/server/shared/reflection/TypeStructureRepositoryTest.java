/*
 * Tests TypeStructureRepository.getTypePropertiesOf, which maps a bean to TypeProperty entries
 * keyed by property name. Each entry carries a getter, a setter, a field, the type argument of a
 * generic field, and flags taken from annotations and types. The nested beans cover an inherited
 * property, renaming through PropertyMapping, the OnlyModel and Translatable markers, a javassist
 * MethodHandler field, bridge methods from a generic superclass, an overloaded setter, a field
 * hidden in a subclass, and a field without a setter, which must be refused.
 */
package de.lanritro.x4.server.shared.reflection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.lanritro.x4.server.shared.webapp.OnlyModel;
import de.lanritro.x4.server.shared.webapp.Translatable;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import javassist.util.proxy.MethodHandler;

import org.junit.jupiter.api.Test;

class TypeStructureRepositoryTest {

	static class Base {
		private String name;
		public String getName() { return name; }
		public void setName(String name) { this.name = name; }
	}

	static class Bean extends Base {
		/**
		 * A static field; the expected key set leaves it out, so static fields are not properties.
		 */
		private static final long serialVersionUID = 1L;
		private List<String> tags;
		/**
		 * The field and its accessors are named caption, but the property is listed under "label".
		 */
		@PropertyMapping("label")
		private String caption;
		@OnlyModel
		private boolean hidden;
		@Translatable
		private String text;
		private MethodHandler handler;
		public List<String> getTags() { return tags; }
		public void setTags(List<String> tags) { this.tags = tags; }
		public String getCaption() { return caption; }
		public void setCaption(String caption) { this.caption = caption; }
		public boolean isHidden() { return hidden; }
		public void setHidden(boolean hidden) { this.hidden = hidden; }
		public String getText() { return text; }
		public void setText(String text) { this.text = text; }
		public MethodHandler getHandler() { return handler; }
		public void setHandler(MethodHandler handler) { this.handler = handler; }
	}

	static class ReadOnly {
		private String id;
		public String getId() { return id; }
	}

	@Test
	void propertiesOfBeanAndSuperclass() throws Exception {
		// An instance is passed here while the next test passes a class; both forms are accepted.
		Map<String, TypeProperty> properties = new TypeStructureRepository().getTypePropertiesOf(new Bean());

		assertEquals(Set.of("name", "tags", "label", "hidden", "text", "handler"), properties.keySet());
		assertEquals(Base.class.getMethod("setName", String.class), properties.get("name").getSetter());
		assertEquals(Bean.class.getMethod("isHidden"), properties.get("hidden").getGetter());
		// List<String> yields String, while a plain String field has no type argument and gives
		// empty.
		assertEquals(Optional.of(String.class), properties.get("tags").getGenericType());
		assertEquals(Optional.empty(), properties.get("text").getGenericType());
		assertEquals("caption", properties.get("label").getField().getName());
		assertTrue(properties.get("hidden").onlyModel());
		assertFalse(properties.get("text").onlyModel());
		assertTrue(properties.get("text").isTranslatable());
		assertFalse(properties.get("label").isTranslatable());
		// Flagged because of the field's MethodHandler type; the field has no annotation.
		assertTrue(properties.get("handler").isProxyHandler());
		assertFalse(properties.get("name").isProxyHandler());
	}

	static class Generic<T> {
		private T value;
		public T getValue() { return value; }
		public void setValue(T value) { this.value = value; }
	}

	/** Overrides Generic's accessors through bridge methods and overloads setName. */
	static class Special extends Generic<String> {
		private String name;
		private List<? extends Number> numbers;
		private List<List<String>> rows;
		@Override public String getValue() { return super.getValue(); }
		@Override public void setValue(String value) { super.setValue(value); }
		public String getName() { return name; }
		public void setName(String name) { this.name = name; }
		public void setName(int number) { this.name = String.valueOf(number); }
		public List<? extends Number> getNumbers() { return numbers; }
		public void setNumbers(List<? extends Number> numbers) { this.numbers = numbers; }
		public List<List<String>> getRows() { return rows; }
		public void setRows(List<List<String>> rows) { this.rows = rows; }
	}

	static class Hiding extends Base {
		private String name;
		@Override public String getName() { return name; }
		@Override public void setName(String name) { this.name = name; }
	}

	@Test
	void hiddenFieldsBridgeMethodsOverloadsAndNestedTypeArgumentsAreReflected() throws Exception {
		TypeStructureRepository repository = new TypeStructureRepository();
		Map<String, TypeProperty> properties = repository.getTypePropertiesOf(Special.class);

		assertEquals(Set.of("value", "name", "numbers", "rows"), properties.keySet());
		// The getter and setter must be Special's own String methods, not the compiler's bridge
		// methods that take and return Object, and not Generic's.
		assertEquals(Special.class.getMethod("getValue"), properties.get("value").getGetter());
		assertEquals(Special.class.getMethod("setValue", String.class), properties.get("value").getSetter());
		// Only the method name is checked, so either overload of setName satisfies it.
		assertEquals("setName", properties.get("name").getSetter().getName());
		// The wildcard "? extends Number" gives its bound, Number; List<List<String>> gives the
		// raw outer argument List, not String.
		assertEquals(Optional.of(Number.class), properties.get("numbers").getGenericType());
		assertEquals(Optional.of(List.class), properties.get("rows").getGenericType());
		// Hiding and Base both declare a field "name"; the property must use the subclass's field.
		assertEquals(Hiding.class, repository.getTypePropertiesOf(Hiding.class).get("name").getField().getDeclaringClass());
	}

	@Test
	void fieldWithoutSetterIsRefused() {
		// ReadOnly has a getter but no setter, and that alone makes the call throw.
		assertThrows(IllegalArgumentException.class, () -> new TypeStructureRepository().getTypePropertiesOf(ReadOnly.class));
	}
}
