/*
 * Stand-in for libMedia and libMediaFilter (codecs and video filters), which RtpMobilePlayer
 * loads beside libmediaplayer: they hold none of its natives, so they are empty here.
 */
