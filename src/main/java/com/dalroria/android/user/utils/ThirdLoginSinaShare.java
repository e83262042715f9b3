package com.dalroria.android.User.Utils;

/**
 * Declares no fields or methods; it only names a type.
 */
public class ThirdLoginSinaShare {
}
