package com.syrarix.engine.background;

import com.syrarix.engine.Engine;
import com.syrarix.engine.adapters.Image2D;
import com.syrarix.engine.util.BackgroundLayerData;

/**
 * Tile layers of one scene. A tile value v > 0 draws cell v - 1 of the layer's tile set (cells
 * counted left to right, top to bottom); 0 is empty. The impact layer's values are the collision
 * bits of the gravity tile target (1 ground, 2 kills, 4 no drop-through).
 */
public class Map
{
  public LayerProperties[] layerProperties;
  /**
   * tiles[layer][row * width + column].
   */
  public int[][] tiles;
  public Image2D[] tileSets;
  public int impactLayer = -1;
  private int width;
  private int height;
  private int tileWidth;
  private int tileHeight;
  private int repeatFirstLayer;
  /**
   * With last below first, no layer repeats until repeatEdge is called.
   */
  private int repeatLastLayer = -1;
  private int repeatRows;

  /**
   * width and height in tiles.
   */
  public Map(int layers, int width, int height, int tileWidth, int tileHeight)
  {
    this.width = width;
    this.height = height;
    this.tileWidth = tileWidth;
    this.tileHeight = tileHeight;
    layerProperties = new LayerProperties[layers];
    // One row-major array per layer, all 0 (empty) to start.
    tiles = new int[layers][width * height];
    tileSets = new Image2D[layers];
    for (int i = 0; i < layers; i++)
    {
      layerProperties[i] = new LayerProperties();
    }
  }

  public int getWidth()
  {
    // In pixels; the constructor takes tiles.
    return width * tileWidth;
  }

  public int getHeight()
  {
    return height * tileHeight;
  }

  public int getTileWidth()
  {
    return tileWidth;
  }

  public int getTileHeight()
  {
    return tileHeight;
  }

  /**
   * Above the map's top edge, layers firstLayer to lastLayer repeat their top rows tile rows.
   */
  public void repeatEdge(int firstLayer, int lastLayer, int rows)
  {
    repeatFirstLayer = firstLayer;
    repeatLastLayer = lastLayer;
    repeatRows = rows;
  }

  /**
   * The tile value at a tile position; 0 outside the map.
   */
  public int getTile(int layer, int column, int row)
  {
    if (row < 0 && layer >= repeatFirstLayer && layer <= repeatLastLayer && repeatRows > 0)
    {
      // Wraps rows above the top into 0..repeatRows - 1: with 3 rows, row -1 becomes 2 and row -3
      // becomes 0. Columns outside the map still give 0.
      row = (row % repeatRows + repeatRows) % repeatRows;
    }
    if (column < 0 || row < 0 || column >= width || row >= height)
    {
      return 0;
    }
    return tiles[layer][row * width + column];
  }

  public int getTileForWorldPosition(int layer, float x, float y)
  {
    // Flooring, not truncation, so x = -1 falls in column -1, not column 0.
    return getTile(layer, floorDiv(x, tileWidth), floorDiv(y, tileHeight));
  }

  public int getImpactProperty(float x, float y)
  {
    if (impactLayer < 0)
    {
      // Without an impact layer every position reads as 0.
      return 0;
    }
    return getTileForWorldPosition(impactLayer, x, y);
  }

  /**
   * Draws the visible tiles of data.layerIndex, offset by data.pos, at Engine.getLayerZ(layer).
   */
  public void drawLayer(BackgroundLayerData data, int viewWidth, int viewHeight)
  {
    int layer = data.layerIndex;
    Image2D tileSet = tileSets[layer];
    float z = Engine.getLayerZ(layer);
    // A placeholder narrower than one tile still counts as one column.
    int columns = tileSet.getWidth() / tileWidth;
    if (columns < 1)
    {
      columns = 1;
    }
    int firstColumn = floorDiv(data.pos[0], tileWidth);
    int firstRow = floorDiv(data.pos[1], tileHeight);
    // Inclusive range of tiles the view touches: pos 10, view 320, tile 16 gives columns 0 to 20.
    int lastColumn = floorDiv(data.pos[0] + viewWidth - 1, tileWidth);
    int lastRow = floorDiv(data.pos[1] + viewHeight - 1, tileHeight);
    for (int row = firstRow; row <= lastRow; row++)
    {
      for (int column = firstColumn; column <= lastColumn; column++)
      {
        int cell = getTile(layer, column, row) - 1;
        if (cell >= 0)
        {
          // Cell to source: with 8 columns, cell 10 is at column 2, row 1 of the tile set.
          tileSet.draw(column * tileWidth - data.pos[0], row * tileHeight - data.pos[1], z, (cell % columns) * tileWidth, (cell / columns) * tileHeight, tileWidth, tileHeight, data.color.r, data.color.g, data.color.b, data.alpha);
        }
      }
    }
  }

  /**
   * floor(value / size) for a positive size: -0.5 / 16 gives -1, 15.7 / 16 gives 0, -16 / 16 gives
   * -1.
   */
  private static int floorDiv(float value, int size)
  {
    int i = (int) value;
    if (i > value)
    {
      i--;
    }
    // Integer division truncates towards zero, so negatives are shifted: (-16 + 1) / 16 - 1 = -1.
    return i >= 0 ? i / size : (i + 1) / size - 1;
  }
}
