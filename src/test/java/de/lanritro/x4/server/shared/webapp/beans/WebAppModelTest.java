/*
 * Round-trip and equality tests for the web app designer beans bound with JAXB. Each sample XML is
 * read into its bean through one shared context, written back to a DOM under the same root name,
 * and compared node for node with the parsed input. Copies of the same samples with one value
 * changed check equals and hashCode. Further tests check that components of different classes are
 * never equal, that SelectAction always needs a selection, and what a schema generated from
 * ContentAssistSchema accepts.
 */
package de.lanritro.x4.server.shared.webapp.beans;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.lanritro.x4.server.shared.webapp.beans.internal.ContentAssistSchema;
import de.lanritro.x4.server.shared.webapp.theming.ChartScheme;
import de.lanritro.x4.server.shared.webapp.theming.ColorScheme;
import de.lanritro.x4.server.shared.webapp.theming.Fonts;
import de.lanritro.x4.server.shared.xml.schema.SchemaFromJaxb;

import java.io.StringReader;
import java.util.stream.Stream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Validator;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

class WebAppModelTest {

	/**
	 * isEqualNode compares every attribute and child in order, so each sample must come back with
	 * exactly these attributes and elements, no more and no fewer.
	 */
	private static final String LIST = "<ListComponent rowBackground=\"#eeeeee\" rowForeground=\"#000000\" pageSize=\"20\">"
			+ "<Columns><ListValueColumn mobilePosition=\"title\"/><ListImageColumn mobilePosition=\"subtitle\"/></Columns>"
			+ "<ReloadTimer/></ListComponent>";
	private static final String DETAIL = "<DetailComponent><FlowLayout direction=\"vertical\" useColumns=\"true\" columns=\"2\">"
			+ "<GridLayout><Label/></GridLayout><TabLayout/><Label/><TextBox/><Checkbox/>"
			+ "<ListView objectList=\"orders\" maxLength=\"3\" elementWidthUnits=\"px\" elementWidth=\"200\">"
			+ "<SelectAction displayName=\"Open\" externalLinkTarget=\"self\"/><FlowLayout><Label/></FlowLayout></ListView>"
			+ "</FlowLayout></DetailComponent>";
	private static final String COMPOSITION = "<Composition defaultComponentName=\"orders\"><TabGroup/>"
			+ "<DetailComponent/><ListComponent><Columns/></ListComponent><CalendarComponent/><ComponentReference/></Composition>";
	private static final String CALENDAR = "<CalendarSettings monthView=\"true\" weekView=\"false\" defaultView=\"Week\""
			+ " weekViewSlot=\"hour\" dayViewSlot=\"quarter\"><Localization/></CalendarSettings>";
	private static final String LOGIN = "<Login loginLabel=\"User\" passwordFieldType=\"hidden\" rememberMe=\"false\""
			+ " publicAccess=\"true\"><SecurityDomain/></Login>";
	private static final String COLORS = "<ColorScheme><Color50 value=\"#fafafa\"/><ColorA700 value=\"#303f9f\"/></ColorScheme>";
	private static final String FONTS = "<Fonts><MainFont family=\"Roboto\"/><Font10 family=\"Arial\"/></Fonts>";
	private static final String CHARTS = "<ChartScheme><Color01 value=\"#ff0000\"/><ColorGaugeAxisMax value=\"#00ff00\"/></ChartScheme>";

	/**
	 * One context serves every bean type; it is built once, and a JAXBException is rethrown
	 * unchecked because a static field initializer cannot throw checked exceptions.
	 */
	private static final JAXBContext CONTEXT = context();

	private static JAXBContext context() {
		try {
			return JAXBContext.newInstance(ListComponent.class, DetailComponent.class, ComponentComposition.class,
					CalendarSettings.class, Login.class, ColorScheme.class, Fonts.class, ChartScheme.class);
		} catch (JAXBException e) {
			throw new IllegalStateException(e);
		}
	}

	private static <T> T read(Class<T> type, String xml) throws JAXBException {
		// Unmarshalling to a declared type works whatever the root element is named, so the bean
		// classes need no root element mapping.
		return CONTEXT.createUnmarshaller().unmarshal(new StreamSource(new StringReader(xml)), type).getValue();
	}

	private static Document parse(String xml) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Namespace-aware parsing gives nodes with local names, matching the nodes the marshaller
		// writes into a DOMResult.
		factory.setNamespaceAware(true);
		return factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static Document write(Object bean, String rootName) throws JAXBException {
		DOMResult result = new DOMResult();
		// Wrapping the bean in a JAXBElement with the given name supplies the root element; the
		// raw JAXBElement is why the unchecked and raw-type warnings are suppressed.
		CONTEXT.createMarshaller().marshal(new JAXBElement(new QName(rootName), bean.getClass(), bean), result);
		return (Document) result.getNode();
	}

	static Stream<Arguments> documents() {
		return Stream.of(Arguments.of(ListComponent.class, LIST), Arguments.of(DetailComponent.class, DETAIL),
				Arguments.of(ComponentComposition.class, COMPOSITION), Arguments.of(CalendarSettings.class, CALENDAR),
				Arguments.of(Login.class, LOGIN), Arguments.of(ColorScheme.class, COLORS), Arguments.of(Fonts.class, FONTS),
				Arguments.of(ChartScheme.class, CHARTS));
	}

	@ParameterizedTest
	@MethodSource("documents")
	void readsAndWritesDesignerFiles(Class<?> type, String xml) throws Exception {
		Object bean = read(type, xml);
		Document expected = parse(xml);

		// The root name comes from the parsed sample, so both documents have the same root element
		// to compare.
		Document written = write(bean, expected.getDocumentElement().getTagName());

		// The sample XML is the failure message, which shows which document did not round-trip.
		assertTrue(expected.getDocumentElement().isEqualNode(written.getDocumentElement()), xml);
	}

	static Stream<Arguments> changes() {
		// Each row gives a bean type, a sample, a text and its replacement, changing one value
		// equals must notice. Examples are pageSize 20 to 21, a Label swapped for a TextBox inside
		// GridLayout, or weekViewSlot "hour" changed to "quarter".
		return Stream.of(Arguments.of(ListComponent.class, LIST, "pageSize=\"20\"", "pageSize=\"21\""),
				Arguments.of(ListComponent.class, LIST, "mobilePosition=\"title\"", "mobilePosition=\"subtitle\""),
				Arguments.of(DetailComponent.class, DETAIL, "displayName=\"Open\"", "displayName=\"Close\""),
				Arguments.of(DetailComponent.class, DETAIL, "<GridLayout><Label/>", "<GridLayout><TextBox/>"),
				Arguments.of(ComponentComposition.class, COMPOSITION, "\"orders\"", "\"customers\""),
				Arguments.of(CalendarSettings.class, CALENDAR, "\"hour\"", "\"quarter\""),
				Arguments.of(Login.class, LOGIN, "rememberMe=\"false\"", "rememberMe=\"true\""),
				Arguments.of(ColorScheme.class, COLORS, "#303f9f", "#303f9e"),
				Arguments.of(Fonts.class, FONTS, "Arial", "Verdana"),
				Arguments.of(ChartScheme.class, CHARTS, "#00ff00", "#00ff01"));
	}

	@ParameterizedTest
	@MethodSource("changes")
	void comparesByValue(Class<?> type, String xml, String attribute, String changedAttribute) throws Exception {
		Object bean = read(type, xml);
		Object same = read(type, xml);
		// String.replace changes every occurrence, and each search text occurs once in its sample,
		// so exactly one value differs.
		Object changed = read(type, xml.replace(attribute, changedAttribute));

		assertEquals(bean, same);
		assertEquals(bean.hashCode(), same.hashCode());
		assertNotEquals(bean, changed);
	}

	@Test
	void componentsOfOtherKindsDiffer() {
		// Both components are empty, so only their classes differ; equals must take the class into
		// account.
		assertNotEquals(new DetailComponent(), new ListComponent());
		assertNotEquals(new CalendarComponent(), new ComponentReference());
	}

	@Test
	void selectActionAlwaysNeedsSelection() throws Exception {
		SelectAction action = read(SelectAction.class, "<SelectAction selectionNeeded=\"false\"/>");
		// The XML and the setter both ask for false, yet both getters must still return true.
		action.setSelectionNeeded(false);

		assertTrue(action.getSelectionNeeded());
		assertTrue(action.isSelectionNeeded());
	}

	@Test
	void contentAssistSchemaValidatesWebAppParts() throws Exception {
		Validator validator = new SchemaFromJaxb().generateSchema(JAXBContext.newInstance(ContentAssistSchema.class))
				.newValidator();

		// webApp and imprint are accepted as children, while login is rejected as a child of
		// ContentAssistSchema.
		validator.validate(new StreamSource(new StringReader("<ContentAssistSchema><webApp/><imprint/></ContentAssistSchema>")));
		assertThrows(SAXException.class, () -> validator
				.validate(new StreamSource(new StringReader("<ContentAssistSchema><login/></ContentAssistSchema>"))));
	}
}
