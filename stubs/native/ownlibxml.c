/*
 * Stand-in for the engine's XML library (not in this repository). MainActivity
 * loads it first; no Java method is bound to it.
 */
#include "say.h"
