/*
 * Records document protection settings: an enforcement flag, a formatting flag, an unprotect
 * password number and an edit mode, all written only through setters.
 */
package com.tf.write.model.struct;

public class DocumentProtection {

	/**
	 * Each EDIT_ code is the index of its name in EDIT_STR; for example, EDIT_COMMENTS is 2 and
	 * EDIT_STR[2] is "comments".
	 */
	public static int EDIT_NONE = 0;
	public static int EDIT_READ_ONLY = 1;
	public static int EDIT_COMMENTS = 2;
	public static int EDIT_TRACKED_CHANGES = 3;
	public static int EDIT_FORMS = 4;

	public static String[] EDIT_STR = { "none", "read-only", "comments",
			"tracked-changes", "forms" };

	private boolean enforcement;
	private int edit;
	private boolean formatting;
	private long unprotectPassword;

	public void setEdit(int edit) {
		this.edit = edit;
	}

	public void setEnforcement(boolean enforcement) {
		this.enforcement = enforcement;
	}

	public void setFormatting(boolean formatting) {
		this.formatting = formatting;
	}

	public void setUnprotectPassword(long unprotectPassword) {
		this.unprotectPassword = unprotectPassword;
	}

}
