/*
 * Holds a project's web-app flags, mapped as optional XML attributes on top of BaseProject. The
 * imprint, DRP, theme and simple-data-transport getters turn the stored Boolean into a primitive
 * and treat null as false. Active and onlyLocal are returned as stored and may be null. Equals and
 * hashCode extend the parent's with imprint, drp and theme only.
 */
package de.lanritro.x4.server.shared.project.beans;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

@XmlAccessorType(XmlAccessType.FIELD)
public class WebAppProject extends BaseProject {

    /**
     * When the XML leaves out an optional attribute, the field keeps its initial value, here true.
     */
    @XmlAttribute(name = "hasImprint", required = false)
    private Boolean imprint = true;

    @XmlAttribute(name = "hasDRP", required = false)
    private Boolean drp = true;

    @XmlAttribute(name = "hasTheme", required = false)
    private Boolean theme = true;

    @XmlAttribute(name = "active", required = false)
    private Boolean active = true;

    @XmlAttribute(name = "onlyLocal", required = false)
    private Boolean onlyLocal = false;

    /**
     * Has no initial value, so a missing attribute leaves null and getSimpleDataTransport reports
     * false.
     */
    @XmlAttribute(name = "simpleDataTransport", required = false)
    private Boolean simpleDataTransport;

    public boolean getImprint() {
        // Null counts as false, so setImprint(null) turns off the imprint although the default is
        // true.
        return Boolean.TRUE.equals( this.imprint );
    }


    public void setImprint(Boolean imprint) {
        this.imprint = imprint;
    }


    public boolean getDrp() {
        return Boolean.TRUE.equals( this.drp );
    }


    public void setDrp(Boolean drp) {
        this.drp = drp;
    }


    public boolean getTheme() {
        return Boolean.TRUE.equals( this.theme );
    }


    public void setTheme(Boolean theme) {
        this.theme = theme;
    }


    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + ( ( this.drp == null ) ? 0 : this.drp.hashCode() );
        result = prime * result + ( ( this.imprint == null ) ? 0 : this.imprint.hashCode() );
        result = prime * result + ( ( this.theme == null ) ? 0 : this.theme.hashCode() );
        return result;
    }


    @Override
    public boolean equals( Object obj ) {
        if ( this == obj ) {
            return true;
        }
        // The parent's fields are checked first; active, onlyLocal and simpleDataTransport take no
        // part in equality or hashing.
        if ( !super.equals( obj ) ) {
            return false;
        }
        if ( getClass() != obj.getClass() ) {
            return false;
        }
        WebAppProject other = (WebAppProject) obj;
        // The wrapped values are compared, so a null drp differs from Boolean.FALSE even though
        // getDrp returns false for both.
        if ( this.drp == null ) {
            if ( other.drp != null ) {
                return false;
            }
        } else if ( !this.drp.equals( other.drp ) ) {
            return false;
        }
        if ( this.imprint == null ) {
            if ( other.imprint != null ) {
                return false;
            }
        } else if ( !this.imprint.equals( other.imprint ) ) {
            return false;
        }
        if ( this.theme == null ) {
            if ( other.theme != null ) {
                return false;
            }
        } else if ( !this.theme.equals( other.theme ) ) {
            return false;
        }
        return true;
    }


    public Boolean getActive() {
        return active;
    }


    public void setActive(Boolean active) {
        this.active = active;
    }


    public Boolean getOnlyLocal() {
        return onlyLocal;
    }


    public void setOnlyLocal(Boolean onlyLocal) {
        this.onlyLocal = onlyLocal;
    }


    public boolean getSimpleDataTransport() {
        return Boolean.TRUE.equals( simpleDataTransport );
    }


    public void setSimpleDataTransport(Boolean simpleDataTransport) {
        this.simpleDataTransport = simpleDataTransport;
    }
}
