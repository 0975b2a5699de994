/*
 * Stand-in for the game's third-party native libraries (baseapi, msc for speech, Bugly), which
 * are not served: the build compiles this empty library under each of their names so that the
 * game activity's System.loadLibrary calls succeed on the host. They export nothing.
 */
