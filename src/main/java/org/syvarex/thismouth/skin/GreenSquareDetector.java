package org.syvarex.thismouth.skin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.class_1011;
import net.minecraft.class_9848;

/**
 * Детектор зелёных квадратов рта на текстуре скина 64×64.
 * <p>
 * Сканируем область x∈[32,64], y∈[0,64].
 * <p>
 * Зелёные квадраты выделяются по яркой зелёной окраске: a≥200 && r≤80 && g≥170 && b≤80.
 */
public final class GreenSquareDetector {

    private static final int GREEN_R_MAX = 80;
    private static final int GREEN_G_MIN = 170;
    private static final int GREEN_B_MAX = 80;
    private static final int ALPHA_MIN = 200;
    private static final int MIN_SIDE = 3;
    private static final int MAX_SIDE = 32;
    /**
     * Регион сканирования на текстуре 64×64: [32..64]×[0..64].
     */
    public static final int SCAN_X1 = 32;
    public static final int SCAN_Y1 = 0;
    public static final int SCAN_X2 = 64;
    public static final int SCAN_Y2 = 64;
    /** Сколько пикселей со каждой стороны вырезать (внутренняя часть квадрата). */
    private static final int INNER_MIN = 1;

    private GreenSquareDetector() {}

    /**
     * Находит все «внутренние» зелёные блоки рта в рабочей области [32..64]×[0..64].
     *
     * @return список [x1, y1, x2, y2] в пикселях текстуры
     */
    public static List<int[]> detect(class_1011 image) {
        if (image == null) return List.of();
        int w = image.method_4307(), h = image.method_4323();
        // Images smaller than 64×64 yield no frames, because the scan area is fixed in texture
        // pixels.
        if (w < SCAN_X2 || h < SCAN_Y2) return List.of();

        // Маска зелёных пикселей
        boolean[][] isGreen = new boolean[w][h];
        for (int y = SCAN_Y1; y < SCAN_Y2 && y < h; y++) {
            for (int x = SCAN_X1; x < SCAN_X2 && x < w; x++) {
                int color = image.method_61940(x, y);
                int a = class_9848.method_61320(color);
                int r = class_9848.method_61327(color);
                int g = class_9848.method_61329(color);
                int b = class_9848.method_61331(color);
                // Only the scan area is filled in, so the mask stays false elsewhere and flood
                // fill cannot spread past the left or top edge.
                isGreen[x][y] = a >= ALPHA_MIN && r <= GREEN_R_MAX && g >= GREEN_G_MIN && b <= GREEN_B_MAX;
            }
        }

        // Поиск связных областей зелёных пикселей
        List<int[]> boxes = findGreenBoxes(isGreen, SCAN_X1, SCAN_Y1, SCAN_X2, SCAN_Y2);
        return filterAndSort(boxes);
    }

    // ── Flood fill ───────────────────────────────────────────────────────────

    private static List<int[]> findGreenBoxes(boolean[][] isGreen, int x1, int y1, int x2, int y2) {
        List<int[]> result = new ArrayList<>();
        // This is sized to the whole image so that texture coordinates index it directly.
        boolean[][] visited = new boolean[isGreen.length][isGreen[0].length];

        for (int y = y1; y < y2; y++) {
            for (int x = x1; x < x2; x++) {
                // Each component is filled only once; every pixel it reaches is marked visited.
                if (isGreen[x][y] && !visited[x][y]) {
                    int[] box = floodFillBounds(isGreen, visited, x, y, x2, y2);
                    if (box != null) result.add(box);
                }
            }
        }
        return result;
    }

    /**
     * Flood-fill от (startX, startY) по 4-связности.
     *
     * @return внутренние границы {x1, y1, x2, y2} или null если блок невалиден
     */
    private static int[] floodFillBounds(boolean[][] isGreen, boolean[][] visited,
                                          int startX, int startY, int maxX, int maxY) {
        int minX = startX, maxXFound = startX;
        int minY = startY, maxYFound = startY;

        // Стек вместо рекурсии
        List<int[]> stack = new ArrayList<>();
        stack.add(new int[]{startX, startY});
        // Pixels are marked when pushed, not when popped, so none enters the stack twice.
        visited[startX][startY] = true;

        while (!stack.isEmpty()) {
            // Taking the last element makes this a depth-first walk. A component of up to 32×64
            // pixels needs no recursion depth.
            int[] p = stack.remove(stack.size() - 1);
            int px = p[0], py = p[1];
            // This tracks the bounding box, so an L shape or a ring yields its enclosing
            // rectangle.
            minX = Math.min(minX, px); maxXFound = Math.max(maxXFound, px);
            minY = Math.min(minY, py); maxYFound = Math.max(maxYFound, py);

            for (int[] d : new int[][]{{-1,0}, {1,0}, {0,-1}, {0,1}}) {
                int nx = px + d[0], ny = py + d[1];
                if (nx < 0 || nx >= isGreen.length || ny < 0 || ny >= isGreen[0].length) continue;
                // This keeps the fill inside the right and bottom edges of the scan area.
                if (nx >= maxX || ny >= maxY) continue; // за пределами scan area
                if (isGreen[nx][ny] && !visited[nx][ny]) {
                    visited[nx][ny] = true;
                    stack.add(new int[]{nx, ny});
                }
            }
        }

        int bw = maxXFound - minX + 1, bh = maxYFound - minY + 1;
        // Single pixels and lines up to 2 wide are rejected. The scan area is 32 wide, so MAX_SIDE
        // in practice limits only height.
        if (bw < MIN_SIDE || bh < MIN_SIDE || bw > MAX_SIDE || bh > MAX_SIDE) return null;

        // Внутренняя область: убираем внешний ободок INNER_MIN пикселей с каждой стороны.
        int innerX1 = minX + INNER_MIN;
        int innerY1 = minY + INNER_MIN;
        // Example: a component spanning x 40..44 (bw 5) gives inner x range [41,45-1) = [41,44),
        // which is 3 wide.
        int innerX2 = maxXFound + 1 - INNER_MIN; // exclusive
        int innerY2 = maxYFound + 1 - INNER_MIN; // exclusive
        // With MIN_SIDE 3 and INNER_MIN 1, the inner side is at least 1. This check matters only if
        // those constants change.
        if (innerX2 <= innerX1 || innerY2 <= innerY1) return null;

        return new int[]{innerX1, innerY1, innerX2, innerY2};
    }

    // ── Фильтрация прямоугольников ──────────────────────────────────────────

    /**
     * Отфильтровывает пустые прямоугольники и вытянутые более чем 2:1.
     * Сортирует: сначала сверху вниз (y), потом слева направо (x).
     */
    private static List<int[]> filterAndSort(List<int[]> boxes) {
        List<int[]> filtered = new ArrayList<>();
        for (int[] b : boxes) {
            int w = b[2] - b[0], h = b[3] - b[1];
            if (w < 1 || h < 1) continue; // INNER_MIN не дал ни пикселя — пропускаем
            // Соотношение сторон не более 2:1
            double ratio = (double) Math.max(w, h) / Math.min(w, h);
            if (ratio > 2.0) continue;
            filtered.add(b);
        }
        // Boxes on the same top row are ordered by x. This order defines the frame indices callers
        // see.
        filtered.sort(Comparator.comparingInt((int[] a) -> a[1])
                .thenComparingInt(a -> a[0]));
        return filtered;
    }
}
