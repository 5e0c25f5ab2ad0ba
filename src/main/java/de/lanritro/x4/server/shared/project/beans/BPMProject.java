/*
 * BPM project kind with an optional XML attribute; a missing attribute reads as false because only
 * Boolean.TRUE counts.
 */
package de.lanritro.x4.server.shared.project.beans;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

@XmlAccessorType(XmlAccessType.FIELD)
public class BPMProject extends BaseProject {

	@XmlAttribute
	private Boolean disableWebService;

	public boolean getDisableWebService() {
		return Boolean.TRUE.equals(disableWebService);
	}
}
