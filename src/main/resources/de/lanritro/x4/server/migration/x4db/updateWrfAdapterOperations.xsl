<?xml version="1.0" encoding="UTF-8"?>
<!-- Renames the operation oldOperation to newOperation on every activity that calls the adapter
	at adapterPath (from the project folder on, e.g. proj/Adapters/a.fa); all else is copied. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">

	<xsl:param name="oldOperation"/>
	<xsl:param name="newOperation"/>
	<xsl:param name="adapterPath"/>

	<xsl:template match="@*|node()">
		<xsl:copy>
			<xsl:apply-templates select="@*|node()"/>
		</xsl:copy>
	</xsl:template>

	<xsl:template match="activity/@operation">
		<xsl:choose>
			<xsl:when test="../@adapter = $adapterPath and . = $oldOperation">
				<xsl:attribute name="operation">
					<xsl:value-of select="$newOperation"/>
				</xsl:attribute>
			</xsl:when>
			<xsl:otherwise>
				<xsl:copy/>
			</xsl:otherwise>
		</xsl:choose>
	</xsl:template>

</xsl:stylesheet>
