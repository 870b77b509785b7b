/*
 * Stand-in for the game's native libraries, which cannot be had: the FMOD sound engine
 * (libfmod, libfmodstudio), the AMR codec (libamr-codec) and the game engine the launcher
 * downloads (libcocos2dcpp). AppActivity only loads them; the Java side calls no native method,
 * so each is an empty shared library built for the machine that runs the app
 * (tools/android-res.sh builds them into target/native).
 */
int standin_native_library = 1;
