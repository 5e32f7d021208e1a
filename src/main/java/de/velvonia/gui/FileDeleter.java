/*
 * Passed to Files.walkFileTree, the two callbacks remove a tree bottom-up. postVisitDirectory runs
 * only after all of a directory's entries have been visited, so each directory is already empty
 * when it is deleted.
 */
package de.velvonia.gui;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;

/** deletes every visited file and, afterwards, every visited directory */
final class FileDeleter extends SimpleFileVisitor<Path>
{
	
	FileDeleter(MainController controller)
	{}
	
          @Override
		public final FileVisitResult postVisitDirectory(Path directory, IOException exc) throws IOException
		{
			Files.delete(directory);
			return FileVisitResult.CONTINUE;
		}
          
          @Override
          public final FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException
          {
        	  // An IOException from either delete propagates out of the walk and stops it, leaving
        	  // the rest of the tree in place.
        	  Files.delete(file);
        	  return FileVisitResult.CONTINUE;
          }
          
      }
