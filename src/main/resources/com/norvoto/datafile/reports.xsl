<?xml version="1.0" encoding="UTF-8"?>
<!-- XSL-FO (FOP 0.20.5) for the promotion report XML that com.norvoto.report.PromotionReport writes. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:fo="http://www.w3.org/1999/XSL/Format">
	<xsl:variable name="title">Promotion Report</xsl:variable>
	<xsl:attribute-set name="cell">
		<xsl:attribute name="border-style">solid</xsl:attribute>
		<xsl:attribute name="border-width">0.5pt</xsl:attribute>
		<xsl:attribute name="padding">2pt</xsl:attribute>
	</xsl:attribute-set>

	<xsl:template match="/">
		<fo:root>
			<fo:layout-master-set>
				<fo:simple-page-master master-name="page" page-width="29.7cm" page-height="21cm"
						margin-top="1cm" margin-bottom="1cm" margin-left="1cm" margin-right="1cm">
					<fo:region-body/>
				</fo:simple-page-master>
			</fo:layout-master-set>
			<fo:page-sequence master-reference="page">
				<fo:flow flow-name="xsl-region-body" font-family="Helvetica" font-size="9pt">
					<fo:block font-size="16pt" font-weight="bold" space-after="8pt"><xsl:value-of select="$title"/></fo:block>
					<xsl:apply-templates select="maps/reports/promotereport"/>
				</fo:flow>
			</fo:page-sequence>
		</fo:root>
	</xsl:template>

	<xsl:template match="promotereport">
		<fo:block>User name: <xsl:value-of select="promoteinfo/username"/></fo:block>
		<fo:block>Objects: <xsl:value-of select="promoteinfo/type"/></fo:block>
		<xsl:if test="retaininfo/service">
			<fo:block font-size="11pt" font-weight="bold" space-before="8pt" space-after="3pt">Retain queries</fo:block>
			<fo:table table-layout="fixed">
				<fo:table-column column-width="6cm"/>
				<fo:table-column column-width="6cm"/>
				<fo:table-column column-width="15.7cm"/>
				<fo:table-header font-weight="bold">
					<fo:table-row>
						<fo:table-cell xsl:use-attribute-sets="cell"><fo:block>Service</fo:block></fo:table-cell>
						<fo:table-cell xsl:use-attribute-sets="cell"><fo:block>Field</fo:block></fo:table-cell>
						<fo:table-cell xsl:use-attribute-sets="cell"><fo:block>Query</fo:block></fo:table-cell>
					</fo:table-row>
				</fo:table-header>
				<fo:table-body>
					<xsl:for-each select="retaininfo/service[query] | retaininfo/service/field">
						<fo:table-row>
							<fo:table-cell xsl:use-attribute-sets="cell"><fo:block><xsl:value-of select="ancestor-or-self::service/name"/></fo:block></fo:table-cell>
							<fo:table-cell xsl:use-attribute-sets="cell"><fo:block><xsl:value-of select="self::field/name"/></fo:block></fo:table-cell>
							<fo:table-cell xsl:use-attribute-sets="cell"><fo:block><xsl:value-of select="query"/></fo:block></fo:table-cell>
						</fo:table-row>
					</xsl:for-each>
				</fo:table-body>
			</fo:table>
		</xsl:if>
		<xsl:apply-templates select=".//group | .//transaction | .//template | .//processflow"/>
	</xsl:template>

	<!-- One heading for each group, transaction, template and process flow, then a row for each
		of its own updated services: one a field, or one for an activity or service without any. -->
	<xsl:template match="group | transaction | template | processflow">
		<fo:block font-size="11pt" font-weight="bold" space-before="8pt" space-after="3pt">
			<xsl:choose>
				<xsl:when test="self::group">Group</xsl:when>
				<xsl:when test="self::transaction">Transaction</xsl:when>
				<xsl:when test="self::template">Template</xsl:when>
				<xsl:otherwise>Process flow</xsl:otherwise>
			</xsl:choose>: <xsl:value-of select="name"/> (<xsl:value-of select="id"/>)</fo:block>
		<xsl:if test="servicetype">
			<fo:table table-layout="fixed">
				<fo:table-column column-width="4cm"/>
				<fo:table-column column-width="4cm"/>
				<fo:table-column column-width="4cm"/>
				<fo:table-column column-width="1.7cm"/>
				<fo:table-column column-width="7cm"/>
				<fo:table-column column-width="7cm"/>
				<fo:table-header font-weight="bold">
					<fo:table-row>
						<fo:table-cell xsl:use-attribute-sets="cell"><fo:block>Service</fo:block></fo:table-cell>
						<fo:table-cell xsl:use-attribute-sets="cell"><fo:block>Activity</fo:block></fo:table-cell>
						<fo:table-cell xsl:use-attribute-sets="cell"><fo:block>Field</fo:block></fo:table-cell>
						<fo:table-cell xsl:use-attribute-sets="cell"><fo:block>Action</fo:block></fo:table-cell>
						<fo:table-cell xsl:use-attribute-sets="cell"><fo:block>Source</fo:block></fo:table-cell>
						<fo:table-cell xsl:use-attribute-sets="cell"><fo:block>Target</fo:block></fo:table-cell>
					</fo:table-row>
				</fo:table-header>
				<fo:table-body>
					<xsl:for-each select="servicetype[not(activity)] | servicetype/activity[not(field)] | servicetype/activity/field">
						<fo:table-row>
							<fo:table-cell xsl:use-attribute-sets="cell"><fo:block><xsl:value-of select="ancestor-or-self::servicetype/name"/></fo:block></fo:table-cell>
							<fo:table-cell xsl:use-attribute-sets="cell"><fo:block><xsl:value-of select="ancestor-or-self::activity/name"/></fo:block></fo:table-cell>
							<fo:table-cell xsl:use-attribute-sets="cell"><fo:block><xsl:value-of select="self::field/name"/></fo:block></fo:table-cell>
							<fo:table-cell xsl:use-attribute-sets="cell"><fo:block><xsl:value-of select="action"/></fo:block></fo:table-cell>
							<fo:table-cell xsl:use-attribute-sets="cell"><fo:block><xsl:value-of select="sourcedata"/></fo:block></fo:table-cell>
							<fo:table-cell xsl:use-attribute-sets="cell"><fo:block><xsl:value-of select="targetdata"/></fo:block></fo:table-cell>
						</fo:table-row>
					</xsl:for-each>
				</fo:table-body>
			</fo:table>
		</xsl:if>
	</xsl:template>
</xsl:stylesheet>
