package com.jallania.quizetatsamericains;

import com.jallania.tmglibrary.TmgApplication;

/**
 * Application du quiz, nommée par le manifeste.
 */
public class QuizEtatsAmericainsApplication extends TmgApplication { }
