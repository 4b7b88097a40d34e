/*
 * Performs the same file operations as DocumentFileHelper but with java.io directly: copy and move
 * through copyTask and copyFile, rename through File.renameTo, and delete through File.delete.
 * Each success is mirrored into MediaLibrary's index, FileRecordStore's records and TaskManager's
 * hidden paths. A move falls back to DocumentFileHelper.delete when the source cannot be removed
 * locally, and deleting a file also removes its parent directory once that directory is empty.
 */
package com.prisario.file.storage;

import android.content.Context;
import android.text.TextUtils;

import com.prisario.file.cache.MediaLibrary;
import com.prisario.file.task.TaskManager;
import com.prisario.file.model.ExtendedFileTask;
import com.prisario.file.model.FileItem;
import com.prisario.file.model.FileRecord;
import com.prisario.file.model.MediaFileTask;
import com.lb.library.StorageUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Iterator;
import java.util.List;

public class LocalFileHelper {
	private static final String TAG = "quinn_" + LocalFileHelper.class.getSimpleName();

	/**
	 * Returns the last segment of the parent path, so '/a/b/c.txt' gives 'b'. An empty path gives
	 * null.
	 */
	public static String getParentFolderName(String path) {
		String parentName = null;
		if (!TextUtils.isEmpty(path)) {
			File file = new File(path);
			String parentPath = file.getParent();
			parentName = parentPath.substring(parentPath.lastIndexOf(File.separator) + 1, parentPath.length());
		}
		return parentName;
	}

	/**
	 * A folder keeps its whole name, while a file loses everything from its last dot, so
	 * 'x.tar.gz' gives 'x.tar'. A file name without a dot gives null.
	 */
	public static String getNameWithoutExtension(String path, boolean folder) {
		String filename = null;
		if (!TextUtils.isEmpty(path)) {
			File pathFile = new File(path);
			String oldName = pathFile.getName();
			if (folder) {
				filename = oldName;
			} else {
				if (oldName.contains(".")) {
					filename = oldName.substring(0, oldName.lastIndexOf("."));
				}
			}
		}
		return filename;
	}

	public static boolean copy(Context context, FileItem fileTask) {
		return copyTask(context, fileTask, false);
	}

	/**
	 * The target folder, including missing parents, is created before the existence check, so a
	 * missing target is made rather than refused. A folder source copies each path MediaLibrary
	 * lists for it and succeeds when any one copy does.
	 */
	private static boolean copyTask(Context context, FileItem fileTask, boolean delete) {
		boolean isSuccess = false;
		File sourceFile = new File(fileTask.path);
		File pathFile = new File(fileTask.targetPath);
		try {
			if (!pathFile.exists())
				pathFile.mkdirs();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (sourceFile.exists() && pathFile.exists()) {
			if (sourceFile.isDirectory()) {
				int count = 0;
				List<String> paths = MediaLibrary.getInstance().getPathsInDirectory(sourceFile.getPath());
				for (String path : paths) {
					boolean flag = copyFile(context, new File(path), pathFile, delete);
					if (flag) {
						count++;
					}
				}
				if (count > 0) {
					isSuccess = true;
				}
			} else {
				isSuccess = copyFile(context, sourceFile, pathFile, delete);
			}
		}
		return isSuccess;
	}

	/**
	 * Writes a copy into pathFile, or its parent when pathFile is a file, under a name no existing
	 * file uses, then updates the index and hidden paths. A move within the source's own folder
	 * returns false without copying.
	 */
	private static boolean copyFile(Context context, File sourceFile, File pathFile, boolean delete) {
		if (sourceFile.exists() && pathFile.exists()) {
			String sourceFilePath = sourceFile.getPath();
			String sourceFileName = StorageUtil.getBaseName(sourceFilePath);
			String extensionName = StorageUtil.getExtension(sourceFilePath);

			String pathString;
			if (pathFile.isDirectory()) {
				pathString = pathFile.getPath();
			} else {
				pathString = pathFile.getParent();
			}

			if (!delete || !sourceFile.getParent().equals(pathString)) {
				String targetPath = pathString + File.separator + sourceFileName + extensionName;
				// 目标目录下已有同名文件时在名称后追加序号
				int count = 0;
				// Example: when base+ext and base_1+ext both exist, the copy is written as
				// base_2+ext.
				while (new File(targetPath).exists()) {
					count++;
					targetPath = pathString + File.separator + sourceFileName + "_" + count + extensionName;
				}

				FileInputStream in = null;
				FileOutputStream out = null;
				try {
					in = new FileInputStream(sourceFile);
					out = new FileOutputStream(targetPath);
					byte[] bytes = new byte[1024];
					int read;
					// Reads in 1 KB chunks and writes only the count actually read, so the last
					// short chunk is not padded.
					while ((read = in.read(bytes, 0, 1024)) != -1) {
						out.write(bytes, 0, read);
					}
					out.flush();
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
					// Deletes the partial target so a failed copy leaves no truncated file behind.
					new File(targetPath).delete();
					return false;
				} finally {
					try {
						if (out != null) {
							out.flush();
							out.close();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						if (in != null) {
							in.close();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				if (delete) {
					// 移动：更新媒体文件索引后删除源文件
					MediaLibrary.getInstance().refreshFile(sourceFilePath, targetPath);
					// Tries the local delete first. When it removes nothing, the source is deleted
					// through the document provider instead.
					boolean isDeleteSuccess = LocalFileHelper.delete(sourceFilePath);
					if (!isDeleteSuccess) {
						DocumentFileHelper.delete(context, sourceFilePath);
					}
				} else {
					// 添加媒体文件索引
					MediaLibrary.getInstance().addFile(sourceFilePath, targetPath);
				}
				TaskManager.getInstance().addHiddenPath(targetPath);
				return true;
			}
		}
		return false;
	}

	/**
	 * Deletes the file's parent when it lists no entries or cannot be listed (null listing).
	 * Returns false otherwise or on any exception; File.delete also refuses a non-empty directory.
	 */
	private static boolean deleteEmptyParentDirectory(File file) {
		try {
			File parentFile = new File(file.getParent());
			if (parentFile.exists()) {
				File[] files = parentFile.listFiles();
				if (files == null || files.length == 0) {
					return parentFile.delete();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * For a file, the old extension is appended to targetName, so callers pass the name without
	 * one. The index and hidden path are updated only when renameTo succeeds.
	 */
	public static boolean rename(String path, String targetName) {
		boolean isSuccess = false;
		File pathFile = new File(path);
		if (pathFile.exists()) {
			if (!pathFile.isDirectory()) {
				targetName += StorageUtil.getExtension(path);
			}
			String newPath = pathFile.getParent() + File.separator + targetName;
			boolean isRenameSuccess = pathFile.renameTo(new File(newPath));
			if (isRenameSuccess) {
				isSuccess = true;
				// 更新媒体文件索引
				MediaLibrary.getInstance().refreshPath(path, newPath);
				TaskManager.getInstance().addHiddenPath(newPath);
			}
		}
		return isSuccess;
	}

	/**
	 * Local counterpart of DocumentFileHelper.renameWithRecord, with the same derived name,
	 * collision suffix and record updates, and File.renameTo doing the rename. Returns true only
	 * when both the rename and saveRecords succeed.
	 */
	public static boolean renameFileTask(FileItem fileTask) {
		boolean isSuccess = false;
		File pathFile = new File(fileTask.path);
		if (pathFile.exists()) {
			boolean isFolder = fileTask.hidden;

			String path = fileTask.path;
			String folderPath = pathFile.getParent();
			String targetName = FileUtils.getFileName(pathFile.getName(), isFolder);
			if (!TextUtils.isEmpty(targetName)) {
				String targetPath = folderPath + File.separator + targetName;
				String targetFileName, targetExtensionName;
				String sourceFileName;
				if (isFolder) {
					sourceFileName = StorageUtil.getBaseName(path);
					targetExtensionName = StorageUtil.getExtension(path);
					targetFileName = sourceFileName + targetExtensionName;
				} else {
					sourceFileName = StorageUtil.getBaseName(targetPath);
					targetExtensionName = StorageUtil.getExtension(targetPath);
					targetFileName = sourceFileName + targetExtensionName;
				}
				// 目标目录下已有同名文件时在名称后追加序号
				int index = 0;
				String newTargetFileName = sourceFileName;
				while (new File(targetPath).exists()) {
					index++;
					if (isFolder) {
						newTargetFileName = sourceFileName + "_" + index;
						targetFileName = newTargetFileName + targetExtensionName;
						targetName = FileUtils.getFileName(targetFileName, true);
					} else {
						newTargetFileName = sourceFileName + "_" + index;
						targetFileName = newTargetFileName + targetExtensionName;
						targetName = targetFileName;
					}
					targetPath = folderPath + File.separator + targetName;
				}
				// A hidden file's row is read before the rename, while it still stands under the old
				// path. When it is missing, the records are saved unchanged.
				FileRecord record = isFolder ? MediaLibrary.getInstance().queryFile(path, path) : null;
				boolean isRenameSuccess = pathFile.renameTo(new File(targetPath));

				if (isRenameSuccess) {
					isSuccess = true;
					List<FileRecord> records = FileRecordStore.getRecords(false);
					if (!isFolder) {
						// The record under the old path is rewritten, sent to
						// MediaLibrary.updateFile, and removed from the list before saving.
						// Breaking right after remove keeps the iterator from being touched again.
						Iterator<FileRecord> iterator = records.iterator();
						FileRecord fileRecord;
						while (true) {
							if (iterator.hasNext()) {
								fileRecord = iterator.next();
								if (fileRecord.path.equals(path)) {
									fileRecord.path = targetPath;
									fileRecord.fileName = targetFileName;
									fileRecord.name = newTargetFileName;
									MediaLibrary.getInstance().updateFile(fileRecord);
									records.remove(fileRecord);
									break;
								}
							} else {
								break;
							}
						}
						isSuccess = FileRecordStore.saveRecords(records);
						if (isSuccess) {
							TaskManager.getInstance().addHiddenPath(targetPath);
						}
					} else {
						if (record != null) {
							record.path = targetPath;
							record.fileName = targetFileName;
							record.name = newTargetFileName;
							// Resets progress, duration and time for the renamed item and copies
							// type and category from the task. Types 1 and 2 also require the
							// matching task subclass for the casts below.
							record.progress = "0";
							record.duration = 0;
							record.type = fileTask.getType();
							record.category = fileTask.category;
							record.time = System.currentTimeMillis();

							if (fileTask.getType() == 1) {
								record.media = ((MediaFileTask) fileTask).media;
							}
							if (fileTask.getType() == 2) {
								ExtendedFileTask fortuneRuleFileTask = (ExtendedFileTask) fileTask;
								record.option = fortuneRuleFileTask.option;
								record.level = fortuneRuleFileTask.level;
								record.mode = fortuneRuleFileTask.mode;
								record.scope = fortuneRuleFileTask.scope;
								record.repeat = fortuneRuleFileTask.repeat;
								record.interval = fortuneRuleFileTask.interval;
							}
							records.add(record);
						}
						isSuccess = FileRecordStore.saveRecords(records);
						if (isSuccess) {
							// The old index row is removed only after the records are saved.
							MediaLibrary.getInstance().deleteFile(path);
							TaskManager.getInstance().addHiddenPath(targetPath);
						}
					}
				}
			}
		}
		return isSuccess;
	}

	public static boolean move(Context context, FileItem fileTask) {
		return copyTask(context, fileTask, true);
	}

	/**
	 * A folder is deleted child by child from MediaLibrary's list and succeeds when at least one
	 * child is removed. Each child deletion also removes its parent directory if that leaves the
	 * directory empty.
	 */
	public static boolean delete(String path) {
		boolean isSuccess = false;
		File pathFile = new File(path);
		if (pathFile.exists()) {
			if (pathFile.isDirectory()) {
				int count = 0;
				List<String> paths = MediaLibrary.getInstance().getPathsInDirectory(path);
				for (String childPath : paths) {
					boolean flag = deleteFile(childPath);
					if (flag) {
						count++;
					}
				}
				if (count > 0) {
					isSuccess = true;
				}
			} else {
				isSuccess = deleteFile(path);
			}
		}
		return isSuccess;
	}

	/**
	 * Deletes one file, then its index row, and then its parent directory if that is now empty.
	 */
	private static boolean deleteFile(String path) {
		if (TextUtils.isEmpty(path)) {return false;}
		File file = new File(path);
		if (file.exists()) {
			try {
				boolean delete = file.delete();
				if (delete) {
					// 删除媒体文件索引
					MediaLibrary.getInstance().deleteFile(path);
					deleteEmptyParentDirectory(file);
					// 删除历史记录
					if (!file.getName().contains(".")) {
						// Only names without a dot are looked up in the records. The break after
						// remove is what keeps the for-each from throwing
						// ConcurrentModificationException.
						List<FileRecord> records = FileRecordStore.getRecords(false);
						for (FileRecord record : records) {
							if (record.path.equals(path)) {
								records.remove(record);
								FileRecordStore.saveRecords(records);
								break;
							}
						}
					}
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}

}
