package de.lanritro.x4.server.shared.webapp.beans;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * reference to a component defined in another file
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class ComponentReference extends Component {

}
