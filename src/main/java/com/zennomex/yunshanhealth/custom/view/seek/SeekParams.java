package com.zennomex.yunshanhealth.custom.view.seek;

/**
 * What OnSeekChangeListener.onSeeking receives; the app reads nothing from it.
 */
public class SeekParams {
}
