/*
 * Portal project kind with two optional XML attributes, both plain strings that stay null when
 * absent from the XML and can also be set in code.
 */
package de.lanritro.x4.server.shared.project.beans;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

@XmlAccessorType(XmlAccessType.FIELD)
public class WebPortalProject extends BaseProject {

	@XmlAttribute
	private String baseUrl;

	@XmlAttribute
	private String webResources;

	public String getBaseUrl() {
		return baseUrl;
	}

	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public String getWebResources() {
		return webResources;
	}

	public void setWebResources(String webResources) {
		this.webResources = webResources;
	}
}
