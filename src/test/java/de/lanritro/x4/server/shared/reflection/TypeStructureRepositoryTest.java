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
		private static final long serialVersionUID = 1L;
		private List<String> tags;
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
		Map<String, TypeProperty> properties = new TypeStructureRepository().getTypePropertiesOf(new Bean());

		assertEquals(Set.of("name", "tags", "label", "hidden", "text", "handler"), properties.keySet());
		assertEquals(Base.class.getMethod("setName", String.class), properties.get("name").getSetter());
		assertEquals(Bean.class.getMethod("isHidden"), properties.get("hidden").getGetter());
		assertEquals(Optional.of(String.class), properties.get("tags").getGenericType());
		assertEquals(Optional.empty(), properties.get("text").getGenericType());
		assertEquals("caption", properties.get("label").getField().getName());
		assertTrue(properties.get("hidden").onlyModel());
		assertFalse(properties.get("text").onlyModel());
		assertTrue(properties.get("text").isTranslatable());
		assertFalse(properties.get("label").isTranslatable());
		assertTrue(properties.get("handler").isProxyHandler());
		assertFalse(properties.get("name").isProxyHandler());
	}

	@Test
	void fieldWithoutSetterIsRefused() {
		assertThrows(IllegalArgumentException.class, () -> new TypeStructureRepository().getTypePropertiesOf(ReadOnly.class));
	}
}
