package com.tf.cvcalc.doc;

/**
 * The definition of sheet's protection.
 */
public class CVSheetProtection implements IProtectValues, CVDocConst {
    private short state = 0;
    private int permissions = 17408;
    private String password = null;
    private boolean isPassword = false;
    private CVProtectionBounds protectionBounds = null;

    private CVSheet sheet;
    private boolean enabled;

    /**
     * 
     * @param enabled
     * @param sheet
     */
    public CVSheetProtection(boolean enabled, CVSheet sheet) {
        this.enabled = enabled;
        this.sheet = sheet;
        // The bounds are built for the same sheet this protection belongs to.
        protectionBounds = new CVProtectionBounds(sheet);
    }

    /**
     * Sets the protected status of the sheet and notifies the book of the permission change.
     * 
     * @param isProtected the new protected status
     */
    public void setEnabled(boolean isProtected) {
        // The new state is written to the sheet and announced as a protectionPermission sheet
        // event.
        sheet.setProtected(isProtected);
        sheet.book.fireSheetEvent(sheet, "protectionPermission", null, null);
    }

    /**
     * set the password should be given to change the protection, and whether the password exists. Because even
     * though password string is empty, the password may be existed.
     */
    public final void setPassword(final String password, boolean isPassword) {
        this.password = password;
        this.isPassword = isPassword;
    }

    /** set the permission information. */
    public final void setPermissions(int permissions) {
        // Replaces the whole permission value, including the default set at construction.
        this.permissions = permissions;
    }
}
