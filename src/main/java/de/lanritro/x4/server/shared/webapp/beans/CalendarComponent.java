package de.lanritro.x4.server.shared.webapp.beans;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * component to show the records of an object in a calendar
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class CalendarComponent extends Component {

}
