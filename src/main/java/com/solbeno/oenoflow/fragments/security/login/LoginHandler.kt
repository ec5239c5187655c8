/*
 * Holds a weak reference to a Context and declares no members.
 */
package com.solbeno.oenoflow.fragments.security.login

import android.content.Context
import java.lang.ref.WeakReference

class LoginHandler(private val context: WeakReference<Context>);
