/*
 * Round-trips adapter property beans through JAXB. write marshals a Property as an XML fragment,
 * and read unmarshals one, getting back the subclass that matches the root element name. The tests
 * cover typed defaults for boolean, number and string properties, enum properties with their
 * values, and leaving out attributes and elements that are not set.
 */
package de.lanritro.x4.server.shared.adapters.beans;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.stream.Stream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;

class PropertyTest
{
  private static String write(Property<?> property) throws JAXBException
  {
    // The context is built from the Property base class alone, yet reading yields its subclasses,
    // so the mapping reaches them from Property.
    Marshaller marshaller = JAXBContext.newInstance(Property.class).createMarshaller();
    // A fragment leaves out the XML declaration, so the output can equal the expected strings
    // exactly.
    marshaller.setProperty(Marshaller.JAXB_FRAGMENT, true);
    StringWriter writer = new StringWriter();
    marshaller.marshal(property, writer);
    return writer.toString();
  }

  private static Property<?> read(String xml) throws JAXBException
  {
    return (Property<?>) JAXBContext.newInstance(Property.class).createUnmarshaller().unmarshal(new StringReader(xml));
  }

  static Stream<Arguments> properties()
  {
    // Each case gives an empty property, the default to set and the exact XML expected; 8080 is an
    // Integer, so the value read back must be an Integer as well for the equality check.
    return Stream.of(
        Arguments.of(new BooleanProperty(), true,
            "<BooleanProperty required=\"true\"><Name>p</Name><DefaultValue>true</DefaultValue></BooleanProperty>"),
        Arguments.of(new NumberProperty(), 8080,
            "<NumberProperty required=\"true\"><Name>p</Name><DefaultValue>8080</DefaultValue></NumberProperty>"),
        Arguments.of(new StringProperty(), "UTF-8",
            "<StringProperty required=\"true\"><Name>p</Name><DefaultValue>UTF-8</DefaultValue></StringProperty>"));
  }

  @ParameterizedTest
  @MethodSource("properties")
  <T> void writesAndReadsTypedDefault(Property<T> property, T defaultValue, String xml) throws JAXBException
  {
    property.setName("p");
    property.setRequired(true);
    property.setDefaultValue(defaultValue);

    // required is written as an attribute, and Name and DefaultValue as child elements in that
    // order.
    assertEquals(xml, write(property));
    Property<?> read = read(xml);
    assertEquals(property.getClass(), read.getClass());
    assertEquals(defaultValue, read.getDefaultValue());
    // The class of the value read back must be the property's declared type, so that for example a
    // number is not returned as text.
    assertEquals(property.getPropertyType(), read.getDefaultValue().getClass());
    assertTrue(read.getRequired());
  }

  @Test
  void writesAndReadsEnumWithItsValues() throws JAXBException
  {
    String xml = "<EnumProperty required=\"true\"><Name>mode</Name><DefaultValue>b</DefaultValue>"
        + "<Values><Value>a</Value><Value>b</Value></Values></EnumProperty>";

    // assertInstanceOf returns the value already cast, so the enum getters can be called on it.
    EnumProperty read = assertInstanceOf(EnumProperty.class, read(xml));

    assertEquals("b", read.getDefaultValue());
    // Each Value element becomes one possible value.
    assertEquals(2, read.getPossibleValues().size());
    assertTrue(read.getRequired());
    // Writing the parsed object again must give the same XML, element order included.
    assertEquals(xml, write(read));
  }

  @Test
  void enumBuiltInCodeIsWrittenAndItsValuesReadBack() throws JAXBException
  {
    EnumPropertyValue value = new EnumPropertyValue();
    value.setValue("a");
    EnumProperty property = new EnumProperty();
    // Values are added through the list that getPossibleValues returns, and the written XML shows
    // that list is the one stored.
    property.getPossibleValues().add(value);

    String xml = write(property);

    // With no name, no default and required never set, only the Values element is written.
    assertEquals("<EnumProperty><Values><Value>a</Value></Values></EnumProperty>", xml);
    assertEquals("a", ((EnumProperty) read(xml)).getPossibleValues().get(0).getValue());
  }

  @Test
  void unsetDefaultAndRequiredFalseAreLeftOut() throws JAXBException
  {
    BooleanProperty flag = new BooleanProperty();
    flag.setRequired(false);

    // required false and no default give an empty element.
    assertEquals("<BooleanProperty/>", write(flag));
    // The getters still give defaults when nothing is set: false for BooleanProperty, null for
    // NumberProperty and an empty string for StringProperty.
    assertFalse(flag.getDefaultValue());
    assertNull(new NumberProperty().getDefaultValue());
    assertEquals("", new StringProperty().getDefaultValue());
    // A missing required attribute is read back as false.
    assertFalse(read("<NumberProperty/>").getRequired());
  }
}
