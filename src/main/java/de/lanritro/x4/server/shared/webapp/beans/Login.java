/*
 * Holds the texts and switches of a login screen as a JAXB-bound bean. With field access, every
 * field except securityDomain is read from and written to an XML attribute named after the field,
 * and securityDomain maps to a child element named SecurityDomain. The String, Boolean and enum
 * fields carry default annotations, and most Strings are also marked Translatable, but this class
 * never applies those defaults, so each field stays null until unmarshalling or a setter fills it.
 * Getters and setters only read and store the fields. equals and hashCode both cover the same 31
 * fields, which keeps them consistent with each other.
 */
package de.lanritro.x4.server.shared.webapp.beans;

import de.lanritro.x4.server.shared.webapp.OnlyModel;
import de.lanritro.x4.server.shared.webapp.Translatable;
import de.lanritro.x4.server.shared.webapp.WithDefaultBoolean;
import de.lanritro.x4.server.shared.webapp.WithDefaultEnum;
import de.lanritro.x4.server.shared.webapp.WithDefaultString;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * FIELD access makes JAXB bind the private fields directly, so the getters and setters below play
 * no part in XML mapping, and renaming a field renames its XML attribute.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Login")
public class Login {

	/**
	 * The attribute name comes from the field name, loginLabel. The default key is only metadata
	 * here, so XML without this attribute leaves the field null.
	 */
	@XmlAttribute
	@Translatable
	@WithDefaultString("$loginLabel")
	private String loginLabel;
	
	@XmlAttribute
	@Translatable
	@WithDefaultString("$passwordLabel")
	private String passwordLabel;
	
	@XmlAttribute
	@Translatable
	@WithDefaultString("$emailLabel")
	private String emailLabel;
	
	/**
	 * The annotation names PasswordFieldType with value toggle as the default, but nothing in this
	 * class assigns it, so an absent attribute leaves null.
	 */
	@XmlAttribute
	@WithDefaultEnum(type=PasswordFieldType.class, value="toggle")
	private PasswordFieldType passwordFieldType;
	
	/**
	 * The field name and its default key differ here: the attribute is loginFailedMessage while
	 * the key is $wrongPasswordLabel, so searching for only one of the two names will miss the
	 * other.
	 */
	@XmlAttribute
	@Translatable
	@WithDefaultString("$wrongPasswordLabel")
	private String loginFailedMessage;
	
	/**
	 * This is a boxed Boolean, so an absent attribute stays null rather than false, and unboxing
	 * getRememberMe() without a null check throws a NullPointerException.
	 */
	@XmlAttribute
	@WithDefaultBoolean(true)
	private Boolean rememberMe;
	
	/**
	 * This is independent of the rememberMe flag: setting the flag to false leaves this text
	 * unchanged, and equals and hashCode still include it.
	 */
	@XmlAttribute
	@Translatable
	@WithDefaultString("$rememberMeLabel")
	private String rememberMeLabel;
	
	@XmlAttribute
	@Translatable
	@WithDefaultString("$loginButtonLabel")
	private String loginButtonLabel;
	
	@XmlAttribute
	@Translatable
	@WithDefaultString("$logoutButtonLabel")
	private String logoutButtonLabel;
	
	/**
	 * As with rememberMe, null means the attribute was not given; the true default lives only in
	 * the annotation.
	 */
	@XmlAttribute
	@WithDefaultBoolean(true)
	private Boolean changePassword;
	
	@XmlAttribute
	@Translatable
	@WithDefaultString("$changePasswordLabel")
	private String changePasswordLabel;
	
	/**
	 * This is another nullable switch whose true default is not applied by this class.
	 */
	@XmlAttribute
	@WithDefaultBoolean(true)
	private Boolean forgotPassword;
	
	@XmlAttribute
	@Translatable
	@WithDefaultString("$forgotPasswordLabel")
	private String forgotPasswordLabel;
	
	/**
	 * This is the only attribute with neither a default annotation nor Translatable, so it stays
	 * null unless the XML or setBackgroundImageUrl supplies it.
	 */
	@XmlAttribute
	private String backgroundImageUrl;
	
	/**
	 * This is bound as a nested element rather than an attribute, and it is the only field here
	 * marked OnlyModel.
	 */
	@OnlyModel
	@XmlElement(name="SecurityDomain")
	private SecurityDomain securityDomain;
	
	@XmlAttribute
	@Translatable
	@WithDefaultString("$greetLabel")
	private String greetLabel;
	
	/**
	 * From here through changePasswordSuccess, each default key is $ followed by the field name,
	 * unlike loginFailedMessage.
	 */
	@XmlAttribute
	@Translatable
	@WithDefaultString("$changePasswordButtonOk")
	private String changePasswordButtonOk;
	
	@XmlAttribute
	@Translatable
	@WithDefaultString("$changePasswordButtonCancel")
	private String changePasswordButtonCancel;
	
	@XmlAttribute
	@Translatable
	@WithDefaultString("$changePasswordOldPassword")
	private String changePasswordOldPassword;
	
	@XmlAttribute
	@Translatable
	@WithDefaultString("$changePasswordNewPassword")
	private String changePasswordNewPassword;
	
	@XmlAttribute
	@Translatable
	@WithDefaultString("$changePasswordRepeat")
	private String changePasswordRepeat;
	
	/**
	 * Despite the name, this is a translatable String like the texts around it, not a Boolean
	 * switch.
	 */
	@XmlAttribute
	@Translatable
	@WithDefaultString("$required")
	private String required;
	
	@XmlAttribute
	@Translatable
	@WithDefaultString("$changePasswordWrong")
	private String changePasswordWrong;
	
	@XmlAttribute
	@Translatable
	@WithDefaultString("$changePasswordReused")
	private String changePasswordReused;
	
	@XmlAttribute
	@Translatable
	@WithDefaultString("$changePasswordDoNotMatch")
	private String changePasswordDoNotMatch;
	
	@XmlAttribute
	@Translatable
	@WithDefaultString("$changePasswordInvalid")
	private String changePasswordInvalid;
	
	@XmlAttribute
	@Translatable
	@WithDefaultString("$changePasswordSuccess")
	private String changePasswordSuccess;
	
	/**
	 * The forgot-password texts follow the same pattern of key equal to field name. They keep
	 * their values when forgotPassword is false, since nothing links the flag to them.
	 */
	@XmlAttribute
	@Translatable
	@WithDefaultString("$forgotPasswordButtonOk")
	private String forgotPasswordButtonOk;
	
	@XmlAttribute
	@Translatable
	@WithDefaultString("$forgotPasswordButtonCancel")
	private String forgotPasswordButtonCancel;
	
	@XmlAttribute
	@Translatable
	@WithDefaultString("$forgotPasswordRestoreField")
	private String forgotPasswordRestoreField;
	
	/**
	 * This is the only Boolean whose annotated default is false rather than true.
	 */
	@XmlAttribute
	@WithDefaultBoolean(false)
	private Boolean publicAccess;
	
	/**
	 * Each accessor below only returns or replaces its field, with no validation, trimming,
	 * translation or default lookup.
	 */
	public String getChangePasswordSuccess() {
		return changePasswordSuccess;
	}

	public void setChangePasswordSuccess(String changePasswordSuccess) {
		this.changePasswordSuccess = changePasswordSuccess;
	}

	public String getForgotPasswordButtonOk() {
		return forgotPasswordButtonOk;
	}

	public void setForgotPasswordButtonOk(String forgotPasswordButtonOk) {
		this.forgotPasswordButtonOk = forgotPasswordButtonOk;
	}

	public String getForgotPasswordButtonCancel() {
		return forgotPasswordButtonCancel;
	}

	public void setForgotPasswordButtonCancel(String forgotPasswordButtonCancel) {
		this.forgotPasswordButtonCancel = forgotPasswordButtonCancel;
	}

	public String getForgotPasswordRestoreField() {
		return forgotPasswordRestoreField;
	}

	public void setForgotPasswordRestoreField(String forgotPasswordRestoreField) {
		this.forgotPasswordRestoreField = forgotPasswordRestoreField;
	}

	public String getRequired() {
		return required;
	}

	public void setRequired(String required) {
		this.required = required;
	}

	public String getChangePasswordInvalid() {
		return changePasswordInvalid;
	}

	public void setChangePasswordInvalid(String changePasswordInvalid) {
		this.changePasswordInvalid = changePasswordInvalid;
	}

	public String getChangePasswordButtonOk() {
		return changePasswordButtonOk;
	}

	public void setChangePasswordButtonOk(String changePasswordButtonOk) {
		this.changePasswordButtonOk = changePasswordButtonOk;
	}

	public String getChangePasswordButtonCancel() {
		return changePasswordButtonCancel;
	}

	public void setChangePasswordButtonCancel(String changePasswordButtonCancel) {
		this.changePasswordButtonCancel = changePasswordButtonCancel;
	}

	public String getChangePasswordOldPassword() {
		return changePasswordOldPassword;
	}

	public void setChangePasswordOldPassword(String changePasswordOldPassword) {
		this.changePasswordOldPassword = changePasswordOldPassword;
	}

	public String getChangePasswordNewPassword() {
		return changePasswordNewPassword;
	}

	public void setChangePasswordNewPassword(String changePasswordNewPassword) {
		this.changePasswordNewPassword = changePasswordNewPassword;
	}

	public String getChangePasswordRepeat() {
		return changePasswordRepeat;
	}

	public void setChangePasswordRepeat(String changePasswordRepeat) {
		this.changePasswordRepeat = changePasswordRepeat;
	}

	public String getChangePasswordWrong() {
		return changePasswordWrong;
	}

	public void setChangePasswordWrong(String changePasswordWrong) {
		this.changePasswordWrong = changePasswordWrong;
	}

	public String getChangePasswordReused() {
		return changePasswordReused;
	}

	public void setChangePasswordReused(String changePasswordReused) {
		this.changePasswordReused = changePasswordReused;
	}

	public String getChangePasswordDoNotMatch() {
		return changePasswordDoNotMatch;
	}

	public void setChangePasswordDoNotMatch(String changePasswordDoNotMatch) {
		this.changePasswordDoNotMatch = changePasswordDoNotMatch;
	}

	public String getLoginLabel() {
		return loginLabel;
	}

	public void setLoginLabel(String loginLabel) {
		this.loginLabel = loginLabel;
	}

	public String getPasswordLabel() {
		return passwordLabel;
	}

	public void setPasswordLabel(String passwordLabel) {
		this.passwordLabel = passwordLabel;
	}

	public String getEmailLabel() {
		return emailLabel;
	}

	public void setEmailLabel(String emailLabel) {
		this.emailLabel = emailLabel;
	}

	public PasswordFieldType getPasswordFieldType() {
		return passwordFieldType;
	}

	public void setPasswordFieldType(PasswordFieldType passwordFieldType) {
		this.passwordFieldType = passwordFieldType;
	}

	public String getLoginFailedMessage() {
		return loginFailedMessage;
	}

	public void setLoginFailedMessage(String loginFailedMessage) {
		this.loginFailedMessage = loginFailedMessage;
	}

	/**
	 * Returns the stored Boolean as is, so null comes back when the attribute was absent and no
	 * setter ran.
	 */
	public Boolean getRememberMe() {
		return rememberMe;
	}

	public void setRememberMe(Boolean rememberMe) {
		this.rememberMe = rememberMe;
	}

	public Boolean getChangePassword() {
		return changePassword;
	}

	public void setChangePassword(Boolean changePassword) {
		this.changePassword = changePassword;
	}

	public Boolean getForgotPassword() {
		return forgotPassword;
	}

	public void setForgotPassword(Boolean forgotPassword) {
		this.forgotPassword = forgotPassword;
	}

	public String getBackgroundImageUrl() {
		return backgroundImageUrl;
	}

	public void setBackgroundImageUrl(String backgroundImageUrl) {
		this.backgroundImageUrl = backgroundImageUrl;
	}

	/**
	 * Returns the stored object itself, so changes made through it also change what this Login's
	 * equals and hashCode see.
	 */
	public SecurityDomain getSecurityDomain() {
		return securityDomain;
	}

	/**
	 * Stores the reference without copying. null is accepted, and equals and hashCode treat it as
	 * an unset field.
	 */
	public void setSecurityDomain(SecurityDomain securityDomain) {
		this.securityDomain = securityDomain;
	}

	public String getRememberMeLabel() {
		return rememberMeLabel;
	}

	public void setRememberMeLabel(String rememberMeLabel) {
		this.rememberMeLabel = rememberMeLabel;
	}

	public String getLoginButtonLabel() {
		return loginButtonLabel;
	}

	public void setLoginButtonLabel(String loginButtonLabel) {
		this.loginButtonLabel = loginButtonLabel;
	}

	public String getChangePasswordLabel() {
		return changePasswordLabel;
	}

	public void setChangePasswordLabel(String changePasswordLabel) {
		this.changePasswordLabel = changePasswordLabel;
	}

	public String getForgotPasswordLabel() {
		return forgotPasswordLabel;
	}

	public void setForgotPasswordLabel(String forgotPasswordLabel) {
		this.forgotPasswordLabel = forgotPasswordLabel;
	}

	public String getLogoutButtonLabel() {
		return logoutButtonLabel;
	}

	public void setLogoutButtonLabel(String logoutButtonLabel) {
		this.logoutButtonLabel = logoutButtonLabel;
	}

	public String getGreetLabel() {
		return greetLabel;
	}

	public void setGreetLabel(String greetLabel) {
		this.greetLabel = greetLabel;
	}

	/**
	 * Like the other Boolean getters, this can return null, so callers must decide what an unset
	 * value means.
	 */
	public Boolean getPublicAccess() {
		return publicAccess;
	}

	public void setPublicAccess(Boolean publicAccess) {
		this.publicAccess = publicAccess;
	}

	/**
	 * Folds all 31 fields in alphabetical order using the multiply-by-31 scheme, with a null field
	 * adding 0; int overflow simply wraps. Example: with backgroundImageUrl null and
	 * changePassword true, the first two steps give 31*1+0 = 31, then 31*31+1231 = 2192, since
	 * Boolean.TRUE hashes to 1231.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		// Every field feeds the hash and each has a setter, so changing any field while this Login
		// is a HashMap key or HashSet member leaves it filed under its old hash.
		int result = 1;
		result = prime * result + ((backgroundImageUrl == null) ? 0 : backgroundImageUrl.hashCode());
		result = prime * result + ((changePassword == null) ? 0 : changePassword.hashCode());
		result = prime * result + ((changePasswordButtonCancel == null) ? 0 : changePasswordButtonCancel.hashCode());
		result = prime * result + ((changePasswordButtonOk == null) ? 0 : changePasswordButtonOk.hashCode());
		result = prime * result + ((changePasswordDoNotMatch == null) ? 0 : changePasswordDoNotMatch.hashCode());
		result = prime * result + ((changePasswordInvalid == null) ? 0 : changePasswordInvalid.hashCode());
		result = prime * result + ((changePasswordLabel == null) ? 0 : changePasswordLabel.hashCode());
		result = prime * result + ((changePasswordNewPassword == null) ? 0 : changePasswordNewPassword.hashCode());
		result = prime * result + ((changePasswordOldPassword == null) ? 0 : changePasswordOldPassword.hashCode());
		result = prime * result + ((changePasswordRepeat == null) ? 0 : changePasswordRepeat.hashCode());
		result = prime * result + ((changePasswordReused == null) ? 0 : changePasswordReused.hashCode());
		result = prime * result + ((changePasswordSuccess == null) ? 0 : changePasswordSuccess.hashCode());
		result = prime * result + ((changePasswordWrong == null) ? 0 : changePasswordWrong.hashCode());
		result = prime * result + ((emailLabel == null) ? 0 : emailLabel.hashCode());
		result = prime * result + ((forgotPassword == null) ? 0 : forgotPassword.hashCode());
		result = prime * result + ((forgotPasswordButtonCancel == null) ? 0 : forgotPasswordButtonCancel.hashCode());
		result = prime * result + ((forgotPasswordButtonOk == null) ? 0 : forgotPasswordButtonOk.hashCode());
		result = prime * result + ((forgotPasswordLabel == null) ? 0 : forgotPasswordLabel.hashCode());
		result = prime * result + ((forgotPasswordRestoreField == null) ? 0 : forgotPasswordRestoreField.hashCode());
		result = prime * result + ((greetLabel == null) ? 0 : greetLabel.hashCode());
		result = prime * result + ((loginButtonLabel == null) ? 0 : loginButtonLabel.hashCode());
		result = prime * result + ((loginFailedMessage == null) ? 0 : loginFailedMessage.hashCode());
		result = prime * result + ((loginLabel == null) ? 0 : loginLabel.hashCode());
		result = prime * result + ((logoutButtonLabel == null) ? 0 : logoutButtonLabel.hashCode());
		result = prime * result + ((passwordFieldType == null) ? 0 : passwordFieldType.hashCode());
		result = prime * result + ((passwordLabel == null) ? 0 : passwordLabel.hashCode());
		result = prime * result + ((publicAccess == null) ? 0 : publicAccess.hashCode());
		result = prime * result + ((rememberMe == null) ? 0 : rememberMe.hashCode());
		result = prime * result + ((rememberMeLabel == null) ? 0 : rememberMeLabel.hashCode());
		result = prime * result + ((required == null) ? 0 : required.hashCode());
		// This term comes from SecurityDomain.hashCode, which must agree with
		// SecurityDomain.equals for the contract checked below to hold.
		result = prime * result + ((securityDomain == null) ? 0 : securityDomain.hashCode());
		return result;
	}

	/**
	 * Checks fields in the same alphabetical order as hashCode and returns false at the first
	 * difference. Two nulls count as equal; a null against a non-null does not.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Uses getClass rather than instanceof, so an instance of any subclass never equals a
		// plain Login, which keeps equals symmetric.
		if (getClass() != obj.getClass())
			return false;
		Login other = (Login) obj;
		if (backgroundImageUrl == null) {
			if (other.backgroundImageUrl != null)
				return false;
		} else if (!backgroundImageUrl.equals(other.backgroundImageUrl))
			return false;
		if (changePassword == null) {
			if (other.changePassword != null)
				return false;
		} else if (!changePassword.equals(other.changePassword))
			return false;
		if (changePasswordButtonCancel == null) {
			if (other.changePasswordButtonCancel != null)
				return false;
		} else if (!changePasswordButtonCancel.equals(other.changePasswordButtonCancel))
			return false;
		if (changePasswordButtonOk == null) {
			if (other.changePasswordButtonOk != null)
				return false;
		} else if (!changePasswordButtonOk.equals(other.changePasswordButtonOk))
			return false;
		if (changePasswordDoNotMatch == null) {
			if (other.changePasswordDoNotMatch != null)
				return false;
		} else if (!changePasswordDoNotMatch.equals(other.changePasswordDoNotMatch))
			return false;
		if (changePasswordInvalid == null) {
			if (other.changePasswordInvalid != null)
				return false;
		} else if (!changePasswordInvalid.equals(other.changePasswordInvalid))
			return false;
		if (changePasswordLabel == null) {
			if (other.changePasswordLabel != null)
				return false;
		} else if (!changePasswordLabel.equals(other.changePasswordLabel))
			return false;
		if (changePasswordNewPassword == null) {
			if (other.changePasswordNewPassword != null)
				return false;
		} else if (!changePasswordNewPassword.equals(other.changePasswordNewPassword))
			return false;
		if (changePasswordOldPassword == null) {
			if (other.changePasswordOldPassword != null)
				return false;
		} else if (!changePasswordOldPassword.equals(other.changePasswordOldPassword))
			return false;
		if (changePasswordRepeat == null) {
			if (other.changePasswordRepeat != null)
				return false;
		} else if (!changePasswordRepeat.equals(other.changePasswordRepeat))
			return false;
		if (changePasswordReused == null) {
			if (other.changePasswordReused != null)
				return false;
		} else if (!changePasswordReused.equals(other.changePasswordReused))
			return false;
		if (changePasswordSuccess == null) {
			if (other.changePasswordSuccess != null)
				return false;
		} else if (!changePasswordSuccess.equals(other.changePasswordSuccess))
			return false;
		if (changePasswordWrong == null) {
			if (other.changePasswordWrong != null)
				return false;
		} else if (!changePasswordWrong.equals(other.changePasswordWrong))
			return false;
		if (emailLabel == null) {
			if (other.emailLabel != null)
				return false;
		} else if (!emailLabel.equals(other.emailLabel))
			return false;
		if (forgotPassword == null) {
			if (other.forgotPassword != null)
				return false;
		} else if (!forgotPassword.equals(other.forgotPassword))
			return false;
		if (forgotPasswordButtonCancel == null) {
			if (other.forgotPasswordButtonCancel != null)
				return false;
		} else if (!forgotPasswordButtonCancel.equals(other.forgotPasswordButtonCancel))
			return false;
		if (forgotPasswordButtonOk == null) {
			if (other.forgotPasswordButtonOk != null)
				return false;
		} else if (!forgotPasswordButtonOk.equals(other.forgotPasswordButtonOk))
			return false;
		if (forgotPasswordLabel == null) {
			if (other.forgotPasswordLabel != null)
				return false;
		} else if (!forgotPasswordLabel.equals(other.forgotPasswordLabel))
			return false;
		if (forgotPasswordRestoreField == null) {
			if (other.forgotPasswordRestoreField != null)
				return false;
		} else if (!forgotPasswordRestoreField.equals(other.forgotPasswordRestoreField))
			return false;
		if (greetLabel == null) {
			if (other.greetLabel != null)
				return false;
		} else if (!greetLabel.equals(other.greetLabel))
			return false;
		if (loginButtonLabel == null) {
			if (other.loginButtonLabel != null)
				return false;
		} else if (!loginButtonLabel.equals(other.loginButtonLabel))
			return false;
		if (loginFailedMessage == null) {
			if (other.loginFailedMessage != null)
				return false;
		} else if (!loginFailedMessage.equals(other.loginFailedMessage))
			return false;
		if (loginLabel == null) {
			if (other.loginLabel != null)
				return false;
		} else if (!loginLabel.equals(other.loginLabel))
			return false;
		if (logoutButtonLabel == null) {
			if (other.logoutButtonLabel != null)
				return false;
		} else if (!logoutButtonLabel.equals(other.logoutButtonLabel))
			return false;
		// Compared with != instead of equals, so the two values match only when they are the same
		// instance; this also covers both being null.
		if (passwordFieldType != other.passwordFieldType)
			return false;
		if (passwordLabel == null) {
			if (other.passwordLabel != null)
				return false;
		} else if (!passwordLabel.equals(other.passwordLabel))
			return false;
		if (publicAccess == null) {
			if (other.publicAccess != null)
				return false;
		} else if (!publicAccess.equals(other.publicAccess))
			return false;
		if (rememberMe == null) {
			if (other.rememberMe != null)
				return false;
		} else if (!rememberMe.equals(other.rememberMe))
			return false;
		if (rememberMeLabel == null) {
			if (other.rememberMeLabel != null)
				return false;
		} else if (!rememberMeLabel.equals(other.rememberMeLabel))
			return false;
		if (required == null) {
			if (other.required != null)
				return false;
		} else if (!required.equals(other.required))
			return false;
		// Relies on SecurityDomain.equals, so two Logins holding distinct but equal SecurityDomain
		// objects compare equal.
		if (securityDomain == null) {
			if (other.securityDomain != null)
				return false;
		} else if (!securityDomain.equals(other.securityDomain))
			return false;
		// Reached only when all 31 fields matched.
		return true;
	}
	
}
