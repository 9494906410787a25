package com.telvatia.model;

/**
 * Ids start at 1, so they differ from ordinals. Every lookup returns DECIMAL rather than null when
 * nothing matches.
 */
public enum OddsFormat {

	DECIMAL(1, "dec", "eu"),
	FRACTIONAL(2, "fra", "uk"),
	AMERICAN(3, "ame", "us");
	
	public static OddsFormat get(int id) {
		for (OddsFormat oddsFormat : values()) {
			if (oddsFormat.getId() == id) {
				return oddsFormat;
			}
		}
		return getDefault();
	}

	/**
	 * Get OddsFormat value by country code
	 * @param countryCode 2-letter country code
	 * @return default OddsFormat value if no match found in country codes
	 */
	public static OddsFormat getByCc(String countryCode) {
		// "US" matches AMERICAN regardless of case; a code with no entry, such as "GB", gets
		// DECIMAL.
		if (countryCode != null) {
			for (OddsFormat oddsFormat : values()) {
				if (oddsFormat.getCc().equalsIgnoreCase(countryCode)) {
					return oddsFormat;
				}
			}
		}
		return getDefault();
	}

	/**
	 * Get OddsFormat value by code
	 * @param code 3-letter code
	 * @return default OddsFormat value if no match found in codes
	 */
	public static OddsFormat getByCode(String code) {
		if (code != null) {
			for (OddsFormat oddsFormat : values()) {
				if (oddsFormat.getCode().equalsIgnoreCase(code)) {
					return oddsFormat;
				}
			}
		}
		return getDefault();
	}

	/**
	 * Get OddsFormat value by id as string
	 * @param id id as string
	 * @return default OddsFormat value if not numeric
	 */
	public static OddsFormat getById(String id) {
		if (id != null) {
			try {
				// "2" gives FRACTIONAL; "x" fails parsing and "0" matches no id, so both give
				// DECIMAL.
				return get(Integer.parseInt(id));
			} catch (NumberFormatException e) {
			}
		}
		return getDefault();
	}

	/**
	 * Get default OddsFormat value
	 * @return default OddsFormat value
	 */
	public static OddsFormat getDefault() {
		return DECIMAL;
	}
	
	private final int id;

	private final String code;
	
	private final String cc;
	
	private OddsFormat(int id, String code, String cc) {
		this.id = id;
		this.code = code;
		this.cc = cc;
	}
	
	public String getCc() {
		return cc;
	}

	public String getCode() {
		return code;
	}

	public int getId() {
		return id;
	}
	
}
