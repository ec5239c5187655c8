/*
 * Keeps only a weak reference to a Context and declares no other members.
 */
package com.solbeno.oenoflow.fragments.security.forgotpassword

import android.content.Context
import java.lang.ref.WeakReference

class ForgotPasswordHandler(private val context: WeakReference<Context>)
