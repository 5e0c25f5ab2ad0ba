<?xml version="1.0" encoding="UTF-8"?>
<!-- Adds the org.sqlite driver to the datasources drivers of a standalone.xml, once; everything else is copied unchanged. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">

	<xsl:template match="@*|node()">
		<xsl:copy>
			<xsl:apply-templates select="@*|node()"/>
		</xsl:copy>
	</xsl:template>

	<xsl:template match="*[local-name()='datasources']/*[local-name()='drivers']">
		<xsl:copy>
			<xsl:apply-templates select="@*|node()"/>
			<xsl:if test="not(*[local-name()='driver'][@module='org.sqlite'])">
				<xsl:element name="driver" namespace="{namespace-uri()}">
					<xsl:attribute name="name">sqlite</xsl:attribute>
					<xsl:attribute name="module">org.sqlite</xsl:attribute>
					<xsl:element name="driver-class" namespace="{namespace-uri()}">org.sqlite.JDBC</xsl:element>
				</xsl:element>
			</xsl:if>
		</xsl:copy>
	</xsl:template>

</xsl:stylesheet>
