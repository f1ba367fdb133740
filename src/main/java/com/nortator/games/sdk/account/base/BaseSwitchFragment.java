package com.nortator.games.sdk.account.base;

/**
 * Adds nothing to BaseDialogFragment; a separate type for subclasses to extend.
 */
public class BaseSwitchFragment extends BaseDialogFragment {

}
