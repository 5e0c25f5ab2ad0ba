/*
 * Lists the value kinds a property can have; these are written to and read from XML as the
 * constant names.
 */
package de.lanritro.x4.server.shared.webapp.beans;

import javax.xml.bind.annotation.XmlEnum;

@XmlEnum
public enum PropertyType {

        String,
        Boolean,
        Integer,
        Decimal, 
        Date,        
        DateTime,
        Complex,
        List,
        Base64,
        Color,
        Image;      
}
