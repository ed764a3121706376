package com.zennomex.yunshanhealth.custom.view;

import com.zennomex.yunshanhealth.custom.view.seek.IndicatorSeekBar;
import com.zennomex.yunshanhealth.custom.view.seek.SeekParams;

/**
 * Listener for IndicatorSeekBar progress changes and for the start and end of a user's touch
 * gesture.
 */
public interface OnSeekChangeListener {
  /**
   * Notification that the progress level has changed.
   *
   * @param seekParams SeekBar SeekParams
   */
  void onSeeking(SeekParams seekParams);

  /**
   * Notification that the user has started a touch gesture.
   *
   * @param seekBar The IndicatorSeekBar in which the touch gesture began
   */
  void onStartTrackingTouch(IndicatorSeekBar seekBar);

  /**
   * Notification that the user has finished a touch gesture.
   *
   * @param seekBar The IndicatorSeekBar in which the touch gesture ended
   */
  void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
