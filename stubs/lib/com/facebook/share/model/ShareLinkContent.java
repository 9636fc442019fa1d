// Stand-in pour le contenu de partage de lien du SDK Facebook.
package com.facebook.share.model;

/**
 * Empty here, unlike the Facebook SDK class, which has a Builder.
 */
public final class ShareLinkContent { }
