package com.zendemex.client.common.views;

import app.ui.click.ClickListener;

/**
 * Click listener of the common views; the same role as app.ui.click.ClickListener, whose type it takes.
 */
public interface OnClickListener extends ClickListener {
}
