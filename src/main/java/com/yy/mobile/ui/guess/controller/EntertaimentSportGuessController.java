package com.yy.mobile.ui.guess.controller;

/**
 * The sport-guess button of the entertainment room: the base controller's guess with nothing of
 * its own (its result popups are shown one at a time, see {@link BaseGuessController}).
 */
public class EntertaimentSportGuessController extends BaseGuessController {
}
