/*
 * Models a slide master: a Slide that also keeps text styles for master placeholders in a
 * StyleContext, keyed by level names from MasterStyleTextType. Its name is stored on the document
 * theme found by its theme key. When that name is null, a generated custom name is written back
 * onto the theme. Cloning copies the slide properties and the style context, then links the copy's
 * date/time, footer and slide-number styles to resolve through its OTHER style. dispose detaches
 * style listeners before releasing the context.
 */
package com.tf.show.doc;

import com.tf.drawing.ColorMap;
import com.tf.drawing.IShape;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingMLTheme;
import com.tf.show.doc.text.MasterStyleTextType;
import com.tf.show.doc.text.Style;
import com.tf.show.doc.text.StyleContext;
import com.tf.show.doc.text.event.ChangeListener;
import com.tf.show.util.ShowDocUtil;
import com.tf.show.util.SlideFactory;

import java.net.URI;

public class Master extends Slide implements IMasterTextStyle {
	private StyleContext masterTextStyle;
	private boolean preserve;

	public Master(final ShowDoc document) {
		super(document);
		this.masterTextStyle = new StyleContext();
		this.preserve = false;
	}

	public Master() {
		this.masterTextStyle = new StyleContext();
		this.preserve = false;
	}

	@Override
	public Style addMasterTextStyle(final MasterStyleTextType styleTextType, final int level, final Style style) {
		// Each type and level pair maps to one name key, and the same pair must be used with
		// getMasterTextStyle to read the style back.
		final String name = styleTextType.getLevelName(level);;
		return this.masterTextStyle.addStyle(name, style);
	}

	@Override
	public Style getMasterTextStyle(final MasterStyleTextType styleTextType, final int level) {
		final String name = styleTextType.getLevelName(level);;
		return this.masterTextStyle.getStyle(name);
	}

	@Override
	public boolean isMaster() { return true; }

	@Override
	public boolean isLayout() { return false; }

	@Override
	public IShape getBackground() { return background; }

	@Override
	public ShowHeaderFooter getSlideHeaderFooter() {
		// Uses the document-wide header/footer when this master has none of its own.
		return this._headersFooters != null ? this._headersFooters : getDocument().getSlideHeaderFooter();
	}

	@Override
	public Master getClone() {
		final Master master = new Master();
		master.setDocument (getDocument());
		SlideFactory.copySlideProperties(this, master);
		master.preserve = this.preserve;
		// The copy gets its own cloned StyleContext instead of sharing this master's object.
		master.masterTextStyle = (StyleContext) this.masterTextStyle.clone();

		// Re-points the copy's level-0 date/time, footer and slide-number styles at the copy's own
		// OTHER level-0 style. Each link is set only if both styles exist.
		final Style otherStyle = master.getMasterTextStyle(MasterStyleTextType.OTHER, 0);

		if (otherStyle != null) {
			Style targetStyle = master.getMasterTextStyle(MasterStyleTextType.DATEANDTIME, 0);
			if (targetStyle != null) {
				targetStyle.setResolveParent(otherStyle);
			}
			targetStyle = master.getMasterTextStyle(MasterStyleTextType.FOOTER, 0);
			if (targetStyle != null) {
				targetStyle.setResolveParent(otherStyle);
			}
			targetStyle = master.getMasterTextStyle(MasterStyleTextType.SLIDENUMBER, 0);
			if (targetStyle != null) {
				targetStyle.setResolveParent(otherStyle);
			}
		}

		return master;
	}

	@Override
	public ColorMap getColorMap() {
		return colorMap;
	}

	@Override
	public URI getThemeKey() {
		return themeKey;
	}

    @Override
	public String getName() {
        // The theme found for this key must be a DrawingMLTheme or the cast fails. A null name
        // generates a custom name and stores it on the theme, so later calls read that stored
        // name.
        String name = ((DrawingMLTheme) getDocument().getTheme(getThemeKey())).getName();
        if (name == null) {
            name = ShowDocUtil.getCustomThemeName(getDocument());
            setName(name);
        }
        return name;
    }

    @Override
	public void setName(final String name) {
        ((DrawingMLTheme) getDocument().getTheme(getThemeKey())).setName(name);
    }

	public void setPreseved(final boolean preserve) {
		this.preserve = preserve;
	}

	@Override
	public void dispose() {
		super.dispose();
		// Listeners are removed first, and then the context is disposed and dropped; style lookups
		// after dispose find no context.
		for (final ChangeListener listener : this.masterTextStyle.getChangeListeners()) {
			this.masterTextStyle.removeChangeListener(listener);
		}
		this.masterTextStyle.dispose();
		this.masterTextStyle = null;
	}

}
