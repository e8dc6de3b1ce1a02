/*
 * The AI art screen, with compare touch variant 11 instead of 10.
 */
package ixvelio.app.remove.screen.aihair

import ixvelio.app.remove.screen.aiart.AiArtActivity

class AiHairActivity : AiArtActivity(11)
