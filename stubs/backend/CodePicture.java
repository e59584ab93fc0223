// Stand-in for the app's backend server (the real one can't be had): draws the login
// verification-code picture served by BackendServer.
package backend;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * Renders a digit code as a PNG. The digits come from a built-in 5x7 bitmap font, so no system
 * font is needed and it works in a headless JVM.
 */
final class CodePicture {

    private static final int SCALE = 4;
    private static final int CELL = 6 * SCALE;
    private static final String[] GLYPHS = {
            "01110100011001110101110011000101110", // 0
            "00100011000010000100001000010001110", // 1
            "01110100010000100010001000100011111", // 2
            "11110000010000101110000010000111110", // 3
            "00010001100101010010111110001000010", // 4
            "11111100001111000001000011000101110", // 5
            "00110010001000011110100011000101110", // 6
            "11111000010001000100010000100001000", // 7
            "01110100011000101110100011000101110", // 8
            "01110100011000101111000010001001100", // 9
    };

    private CodePicture() {
    }

    static byte[] png(String code, Random rnd) {
        int width = 16 + CELL * code.length();
        int height = 7 * SCALE + 16;
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        try {
            g.setColor(new Color(244, 244, 238));
            g.fillRect(0, 0, width, height);
            for (int i = 0; i < width * height / 12; i++) {
                img.setRGB(rnd.nextInt(width), rnd.nextInt(height),
                        new Color(170 + rnd.nextInt(70), 170 + rnd.nextInt(70), 170 + rnd.nextInt(70)).getRGB());
            }
            for (int i = 0; i < code.length(); i++) {
                String glyph = GLYPHS[code.charAt(i) - '0'];
                int x0 = 8 + i * CELL + rnd.nextInt(3);
                int y0 = 5 + rnd.nextInt(6);
                g.setColor(new Color(20 + rnd.nextInt(90), 20 + rnd.nextInt(90), 60 + rnd.nextInt(110)));
                for (int row = 0; row < 7; row++) {
                    for (int col = 0; col < 5; col++) {
                        if (glyph.charAt(row * 5 + col) == '1') {
                            g.fillRect(x0 + col * SCALE, y0 + row * SCALE, SCALE, SCALE);
                        }
                    }
                }
            }
            for (int i = 0; i < 2; i++) {
                g.setColor(new Color(120 + rnd.nextInt(80), 120 + rnd.nextInt(80), 120 + rnd.nextInt(80)));
                g.drawLine(0, rnd.nextInt(height), width, rnd.nextInt(height));
            }
        } finally {
            g.dispose();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
