package de.lanritro.x4.server.shared.webapp.beans.internal;

import de.lanritro.x4.server.shared.webapp.beans.DataProtectionStatement;
import de.lanritro.x4.server.shared.webapp.beans.Imprint;
import de.lanritro.x4.server.shared.webapp.beans.WebApp;
import de.lanritro.x4.server.shared.xml.schema.GenerateXsd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * This class serves as a root for xsd generation. It includes all webapp parts that need to be present in xsd schema which is used for content assist purposes.
 * 
 * */
@XmlRootElement(name = "ContentAssistSchema")
@XmlAccessorType(XmlAccessType.FIELD)
@GenerateXsd(
	name = "webapp.xsd",
	xslt = { "xsd-processing/makeListColumnsRequired.xsl", "xsd-processing/webappAddColorTypes.xsl", "xsd-processing/webappAddFontTypes.xsl",
		"xsd-processing/webappAddMaterialIcons.xsl", "xsd-processing/expandWebAppSchemaForContentAssist.xsl",
		"xsd-processing/webappAddRestrictionOnEmptyAttributes.xsl", "xsd-processing/createWebAppSchema.xsl", })
public class ContentAssistSchema {
	// JAXB reads these fields directly, so no getters are needed. Each field makes its type appear
	// as a child of the root element in the generated webapp.xsd. Dropping one removes that part
	// from the content assist schema.
	@XmlElement
	private WebApp webApp;
	@XmlElement
	private DataProtectionStatement dataProtectionStatement;
	@XmlElement
	private Imprint imprint;

	/**
	 * Private to make it inaccessable
	 */
	private ContentAssistSchema() {

	}
}
