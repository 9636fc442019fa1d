/*
 * Application class for this app, adding nothing to TmgBaseApplication.
 */
package com.jallania.tmglibrary;

import com.jallania.core.TmgBaseApplication;

public class TmgApplication extends TmgBaseApplication { }
